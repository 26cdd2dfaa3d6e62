package com.ixvoro.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtil {

    /** external storage is mounted and writable */
    public static boolean checkStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** @return the new MediaStore image entry for the JPEG at path, or null */
    public static Uri insertImageToMediaStore(String path, long dateTaken, int orientation, long size,
                                             Location location, ContentResolver resolver) {
        String name = new File(path).getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name.replaceFirst("\\.jpg$", ""));
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.SIZE, size);
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
