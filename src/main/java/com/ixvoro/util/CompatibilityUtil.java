/*
 * Reads the manifest's channel meta-data, with "default" as the fallback, and flags devices whose
 * model name starts with SM-J7.
 */
package com.ixvoro.util;

import android.content.Context;
import android.os.Build;

public class CompatibilityUtil {

    public static String getUMengChannel(Context context) {
        return ManifestUtil.getMetaDataValue(context, "UMENG_CHANNEL", "default");
    }

    /** Galaxy J7 phones need their own front-flash handling */
    public static boolean toAdaptationPhoneFrontFlash() {
        // A prefix match, so any model beginning SM-J7 qualifies; a null model gives false.
        return Build.MODEL != null && Build.MODEL.startsWith("SM-J7");
    }
}
