package com.google.firebase.perf.metrics;

import android.util.Log;

/**
 * Stand-in for Firebase Performance's app-start hooks (not served): logs each under the tag "AppStartTrace".
 */
public class AppStartTrace {

    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.v("AppStartTrace", "onCreate " + activity);
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.v("AppStartTrace", "onStart " + activity);
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.v("AppStartTrace", "onResume " + activity);
    }
}
