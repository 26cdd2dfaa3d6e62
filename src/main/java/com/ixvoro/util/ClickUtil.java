package com.ixvoro.util;

import android.os.SystemClock;

/**
 * Debounces taps: a save at most once a second, and a click lock released by setLock(false).
 */
public class ClickUtil {
    private static final long SAVE_INTERVAL = 1000;
    private static long sLastSave = -SAVE_INTERVAL;
    private static boolean sLock;

    public static synchronized boolean isSave() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastSave < SAVE_INTERVAL) {
            return false;
        }
        sLastSave = now;
        return true;
    }

    /** @return true once, then false until the lock is released */
    public static synchronized boolean isClickable() {
        if (sLock) {
            return false;
        }
        sLock = true;
        return true;
    }

    public static synchronized void setLock(boolean lock) {
        sLock = lock;
    }
}
