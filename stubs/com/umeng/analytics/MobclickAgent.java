/*
 * Unlike the Umeng SDK, nothing is sent to its analytics service: each call only leaves a log
 * line, and getConfigParams gives null for every key.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (not served): logs every call under the tag "MobclickAgent".
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void setCheckDevice(boolean check) {
        Log.i(TAG, "setCheckDevice " + check);
    }

    public static void onEventBegin(Context context, String event, String label) {
        Log.i(TAG, "onEventBegin " + event + " " + label);
    }

    public static void onEventEnd(Context context, String event, String label) {
        Log.i(TAG, "onEventEnd " + event + " " + label);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        Log.i(TAG, "onEventValue " + event + " " + map + " " + value);
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "updateOnlineConfig");
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.i(TAG, "onEvent " + event + " " + map);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }

    /** no online config here */
    public static String getConfigParams(Context context, String key) {
        return null;
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError " + error);
    }
}
