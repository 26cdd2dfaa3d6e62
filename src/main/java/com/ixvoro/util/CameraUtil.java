/*
 * Builds the file path for a new camera JPEG in the public DCIM/Camera folder, named after the
 * capture time down to the millisecond.
 */
package com.ixvoro.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {

    /** @return DCIM/Camera/IMG_<date taken>.jpg; the folder is made when missing */
    public static String createJpegPath(long dateTaken) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The mkdirs result is not checked; it is also false when the folder already exists.
        dir.mkdirs();
        // Locale.US keeps the digits ASCII; for example, a capture at 14:05:09.042 ends the name
        // with 140509_042.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(dateTaken));
        return new File(dir, "IMG_" + name + ".jpg").getPath();
    }
}
