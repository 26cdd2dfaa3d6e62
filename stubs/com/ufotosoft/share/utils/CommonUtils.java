package com.ufotosoft.share.utils;

import android.content.Context;

import com.ixvoro.util.Util;

/**
 * Stands in for the share library's network check (the app's own check).
 */
public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        return Util.isNetworkAvailable(context);
    }
}
