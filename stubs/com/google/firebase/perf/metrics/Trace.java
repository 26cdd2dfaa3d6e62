package com.google.firebase.perf.metrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Performance trace (not served): counts, and logs start and stop with its counters
 * under the tag "Trace".
 */
public class Trace {
    private final String mName;
    private final Map<String, Long> mCounters = new HashMap<>();

    public Trace(String name) {
        mName = name;
    }

    public void start() {
        Log.i("Trace", "start " + mName);
    }

    public void stop() {
        Log.i("Trace", "stop " + mName + " " + mCounters);
    }

    public void incrementCounter(String counter, long by) {
        Long n = mCounters.get(counter);
        mCounters.put(counter, n == null ? by : n + by);
    }
}
