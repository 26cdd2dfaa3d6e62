/*
 * Forwards analytics events to the Facebook app-events logger and leaves the rest of the
 * StatApiImpl interface as no-ops. init activates app-event tracking and creates the logger. The
 * two onEvent overloads log only once that logger exists, so events sent before init are dropped.
 * setDebugMode changes SDK debug output whether or not init has run.
 */
package com.ixvoro.stat;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public class FacebookStatApiImpl implements StatApiImpl {

    /**
     * Set only by init and null until then, which is what both onEvent overloads check before
     * logging.
     */
    private AppEventsLogger mAppEventsLogger = null;
    @Override
    public void init(Context context) {
        // An Application is passed to the Application overload of activateApp; any other Context
        // goes to the Context overload.
        if (context instanceof Application) {
            AppEventsLogger.activateApp((Application) context);
        } else {
            AppEventsLogger.activateApp(context);
        }
        mAppEventsLogger = AppEventsLogger.newLogger(context);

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
        if (mAppEventsLogger != null) {
            Bundle bundle = new Bundle();
            // Each map entry becomes a string extra, so {"level":"3"} logs the event with bundle
            // key level set to "3"; an empty map logs the event with an empty bundle.
            for (String key : paramsMap.keySet()) {
                bundle.putString(key, paramsMap.get(key));
            }
            mAppEventsLogger.logEvent(event, bundle);
        }
    }

    @Override
    public void onEvent(Context context, String event) {
        if (mAppEventsLogger != null) {
            mAppEventsLogger.logEvent(event);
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
        FacebookSdk.setIsDebugEnabled(debug);
        // App-event logging behaviour is only added here; passing false does not remove it if an
        // earlier true call added it.
        if (debug) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    @Override
    public void reportError(Context context, String error) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }
}
