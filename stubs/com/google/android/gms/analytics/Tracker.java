/*
 * Logs each hit with its tracking ID under "GoogleAnalytics" instead of sending it, as the real
 * tracker does.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (not served): logs each hit under the tag "GoogleAnalytics".
 */
public class Tracker {
    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.i("GoogleAnalytics", "ExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.i("GoogleAnalytics", "AdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.i("GoogleAnalytics", "AutoActivityTracking " + enable);
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit " + mTrackingId + " " + hit);
    }
}
