/*
 * Static helpers: an installed-app check delegated to Util, right-to-left detection from the
 * default locale, and a tolerant 16:9 aspect test.
 */
package com.ixvoro.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class CommonUtil {
    /** analytics debug tagging */
    public static boolean DEBUG = false;

    public static boolean isAppInstalled(Context context, String pkg) {
        return Util.isAppInstalled(context, pkg);
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        // Gives the same answer as isRtlLayout, since both read the default locale's layout
        // direction.
        return isRtlLayout();
    }

    /** whether the aspect (width / height or its inverse) is 16:9 */
    public static boolean is169Ratio(float ratio) {
        // Allows 0.01 either way: 1080/1920 = 0.5625 passes, 1920/1080 ≈ 1.778 passes, and 3/4 =
        // 0.75 fails.
        return Math.abs(ratio - 9f / 16f) < 0.01f || Math.abs(ratio - 16f / 9f) < 0.01f;
    }
}
