/*
 * Turns a picture file's EXIF orientation tag into clockwise rotation degrees.
 */
package com.ixvoro.util;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

    /** @return the picture's EXIF orientation in degrees (0 when unknown or unreadable) */
    public static int getOrientation(String path) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL; it, the flipped and transposed values,
            // and any other value all fall to the default branch and give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated instead of passing the error on to the
            // caller.
            return 0;
        }
    }
}
