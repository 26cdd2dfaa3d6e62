package com.ufotosoft.common.utils;

import android.content.Context;

/**
 * Replacement for the maker's UI helpers: dp to pixels.
 */
public class UIUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
