/*
 * Reads data about the running app's own package: its version name and its application meta-data
 * values, each with a fallback when the lookup fails.
 */
package com.ixvoro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached when the app's own package can't be found; callers receive null.
            return null;
        }
    }

    /** the application's meta-data value, or defaultValue when absent */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf turns number or boolean meta-data into text; for example, an
                // integer 5 becomes "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when there is no meta-data bundle, the key is absent, or the lookup threw.
        return defaultValue;
    }
}
