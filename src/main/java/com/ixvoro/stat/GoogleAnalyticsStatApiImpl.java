/*
 * Sends event hits to a Google Analytics tracker and reports Activity start and stop, with the
 * other StatApiImpl methods left empty. init builds the analytics instance and tracker and stores
 * them in static fields, so every instance of this class shares whichever pair was created last.
 * The event methods check the tracker and the debug and lifecycle methods check the analytics
 * instance, so calls made before init do nothing.
 */
package com.ixvoro.stat;

import android.app.Activity;
import android.content.Context;

import com.ixvoro.util.CommonUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class GoogleAnalyticsStatApiImpl implements StatApiImpl{

    /**
     * Static, so it is shared by all instances and replaced on every init call.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;


    @Override
    public void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // Hits are batched locally and dispatched every 1800 seconds (30 minutes) rather than sent
        // one by one.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Exception reporting, advertising-id collection and automatic activity tracking are all
        // switched on for this one tracker.
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public String getConfigParams(Context context, String key) {
        return null;
    }

    @Override
    public void updateOnlineConfig(Context context) {

    }

    @Override
    public void onEventBegin(Context context, String event, String label) {

    }

    @Override
    public void onEventEnd(Context context, String event, String label) {

    }

    @Override
    public void onEventBegin(String event, Map<String, String> map) {

    }

    @Override
    public void onEventEnd(Context context, String event, Map<String, String> map) {

    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> paramsMap) {
        if (tracker != null) {
            // Sends one hit per map entry: the category is the event, the action is the key and
            // the label is the value. With CommonUtil.DEBUG on, "share" with {"via":"mail"} sends
            // category "shareDebug", action "via", label "mail". An empty map sends nothing.
            for (String key : paramsMap.keySet()) {
                tracker.send((new HitBuilders.EventBuilder())
                        .setCategory(CommonUtil.DEBUG ? event + "Debug" : event)
                        .setAction(key)
                        .setLabel(paramsMap.get(key))
                        .build());
            }
        }
    }

    @Override
    public void onEvent(Context context, String event) {
        if (tracker != null) {
            // Sends a category-only hit, using the same "Debug" suffix rule as the map overload.
            tracker.send((new HitBuilders.EventBuilder())
                    .setCategory(CommonUtil.DEBUG ? event + "Debug" : event)
                    .build());

        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void setDebugMode(Boolean debug) {
        if (analytics != null) {
            // In dry-run mode the library builds hits but does not send them to the service.
            analytics.setDryRun(debug);
        }

    }

    @Override
    public void reportError(Context context, String error) {
    }

    @Override
    public void onStop(Context context) {
        // Lifecycle reports need an Activity, so any other Context is ignored.
        if (context instanceof Activity) {
            if (analytics != null) {
                analytics.reportActivityStop((Activity) context);
            }
        }
    }

    @Override
    public void onStart(Context context) {
        if (context instanceof Activity) {
            if (analytics != null) {
                analytics.reportActivityStart((Activity)context);
            }
        }
    }
}
