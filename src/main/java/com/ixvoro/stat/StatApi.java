/*
 * Forwards analytics calls to a single StatApiImpl that init stores in a static field. Before init
 * runs, each forwarding method finds no back end and returns without doing anything, so early
 * events are dropped rather than raising errors. Only init, both onEvent forms and the four
 * lifecycle calls are forwarded.
 */
package com.ixvoro.stat;

import android.content.Context;

import java.util.Map;

/**
 * Analytics facade: hands every call to the implementation the application gives it.
 */
public class StatApi {
    /**
     * Null until init runs; a later init replaces the stored back end.
     */
    private static StatApiImpl sImpl;

    public static void init(Context context, StatApiImpl impl) {
        sImpl = impl;
        // The back end is stored before its own init runs, so it is already in place when that
        // init starts.
        impl.init(context);
    }

    public static void onEvent(Context context, String event) {
        // This null check makes any event sent before init a silent no-op.
        if (sImpl != null) {
            sImpl.onEvent(context, event);
        }
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        if (sImpl != null) {
            sImpl.onEvent(context, event, map);
        }
    }

    public static void onStart(Context context) {
        if (sImpl != null) {
            sImpl.onStart(context);
        }
    }

    public static void onResume(Context context) {
        if (sImpl != null) {
            sImpl.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (sImpl != null) {
            sImpl.onPause(context);
        }
    }

    public static void onStop(Context context) {
        if (sImpl != null) {
            sImpl.onStop(context);
        }
    }
}
