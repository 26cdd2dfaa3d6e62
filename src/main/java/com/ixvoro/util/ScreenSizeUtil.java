/*
 * Gives the screen width in pixels from the system resources, so no context is needed.
 */
package com.ixvoro.util;

import android.content.res.Resources;

public class ScreenSizeUtil {

    /** screen width in px */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
