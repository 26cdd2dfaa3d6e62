package com.garvetia.utils;

import android.util.Log;

/**
 * log 输出，DEBUG 为 true 时才打印
 */
public class LogUtil {

    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
