/*
 * Checks external storage and registers a saved JPEG with the MediaStore. Before Android 10 the
 * new entry points at the existing file through its DATA column. From Android 10 the store is told
 * to use DCIM/Camera and chooses the file itself; the method then reads that file's path from the
 * new row and copies the picture into it, deleting the entry if the copy fails. The caller gets
 * the entry's content Uri, or null.
 */
package com.ixvoro.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageUtil {

    /** external storage is mounted and writable */
    public static boolean checkStorage() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** @return the new MediaStore image entry for the JPEG at path, or null */
    public static Uri insertImageToMediaStore(String path, long dateTaken, int orientation, long size,
                                             Location location, ContentResolver resolver) {
        String name = new File(path).getName();
        ContentValues values = new ContentValues();
        // The title is the file name without a trailing .jpg: IMG_1.jpg gives IMG_1, while other
        // extensions are kept.
        values.put(MediaStore.Images.Media.TITLE, name.replaceFirst("\\.jpg$", ""));
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        values.put(MediaStore.Images.Media.SIZE, size);
        // Coordinates are written only when a location is known.
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, path);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // from Android 10 the media store names its own file: the picture is copied into it
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column of the new row holds the file path the store chose.
        Cursor c = uri == null ? null : resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // With no row to read, the method returns null.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            File target = new File(c.getString(0));
            // Creates the parent folder of the chosen path if needed, before the copy.
            target.getParentFile().mkdirs();
            // REPLACE_EXISTING lets the copy overwrite any file already at the chosen path.
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return uri;
        } catch (IOException e) {
            // A failed copy removes the new entry, so no image entry is left without its picture.
            resolver.delete(uri, null, null);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
