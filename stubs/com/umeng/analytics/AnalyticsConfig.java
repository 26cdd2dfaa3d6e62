package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (not served): logs the channel under the tag "MobclickAgent".
 */
public class AnalyticsConfig {

    public static void setChannel(String channel) {
        Log.i("MobclickAgent", "setChannel " + channel);
    }
}
