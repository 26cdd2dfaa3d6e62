/*
 * The contract a back end fulfils for StatApi, which calls init, both onEvent forms, onStart,
 * onResume, onPause and onStop.
 */
package com.ixvoro.stat;

import android.content.Context;

import java.util.Map;

/**
 * One analytics back end.
 */
public interface StatApiImpl {
    /**
     * StatApi.init calls this right after it stores the back end.
     */
    void init(Context context);

    String getConfigParams(Context context, String key);

    void updateOnlineConfig(Context context);

    void onEventBegin(Context context, String event, String label);

    void onEventEnd(Context context, String event, String label);

    /**
     * Unlike its Context-taking siblings, this onEventBegin overload gets no Context.
     */
    void onEventBegin(String event, Map<String, String> map);

    void onEventEnd(Context context, String event, Map<String, String> map);

    void onEvent(Context context, String event, Map<String, String> map);

    /**
     * StatApi.onEvent(context, event) arrives here when a back end is set.
     */
    void onEvent(Context context, String event);

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    /**
     * The parameter is a boxed Boolean, so a null argument can reach the implementation.
     */
    void setDebugMode(Boolean debug);

    void reportError(Context context, String error);

    void onStop(Context context);

    void onStart(Context context);
}
