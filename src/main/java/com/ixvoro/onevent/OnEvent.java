/*
 * Wraps StatApi.onEvent. The key-value form builds a one-entry map, the map form passes the
 * caller's map on unchanged, and the two id-only forms do exactly the same thing.
 */
package com.ixvoro.onevent;

import android.content.Context;

import com.ixvoro.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Event helpers shared by the OnEvent_* classes; each reports through StatApi.
 */
public class OnEvent {

    public static void onEventWithArgs(Context context, String eventId, String key, String value) {
        // A new map on each call, holding just the one pair.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatApi.onEvent(context, eventId, map);
    }

    public static void onEventWithArgs(Context context, String eventId, Map<String, String> map) {
        StatApi.onEvent(context, eventId, map);
    }

    public static void onEventWithoutArgs(Context context, String eventId) {
        StatApi.onEvent(context, eventId);
    }

    public static void onEventId(Context context, String eventId) {
        StatApi.onEvent(context, eventId);
    }
}
