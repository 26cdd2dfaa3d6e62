/*
 * Forwards activity start, resume, pause and stop events to several analytics and ad SDKs, and
 * times each foreground span with a Firebase Performance trace. On resume, a trace named after the
 * activity's simple class name is started and stored, and the activity is added to a frame-metrics
 * aggregator. On pause, the aggregator's frame counts become trace counters, then the trace is
 * stopped and dropped. The trace map and aggregator are shared by all activities, so each pause
 * must follow the resume it closes.
 */
package com.ixvoro.beauty;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FrameMetricsAggregator;
import android.util.Log;
import android.util.SparseIntArray;

import com.ixvoro.onevent.OnEventChangedOnCreate2OnResume;
import com.ixvoro.stat.StatApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks{
    /**
     * Keyed by simple class name, so a second resume of the same class before its pause overwrites
     * the earlier trace, which is then never stopped.
     */
    Map<String, Trace> activityTraces = new HashMap<>();
    FrameMetricsAggregator frameMetrics = new FrameMetricsAggregator();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        StatApi.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        StatApi.onResume(activity);
        MobclickAgent.onResume(activity);
        IronSource.onResume(activity);
        if (activity != null) {
            OnEventChangedOnCreate2OnResume.onResume(activity.getApplicationContext());
        }

        Log.v("FirebasePerformance", "startTrace:" + activity.getClass().getSimpleName());
        Trace trace = FirebasePerformance.getInstance().newTrace(activity.getClass().getSimpleName());
        trace.start();
        activityTraces.put(activity.getClass().getSimpleName(), trace);

        // Ended by frameMetrics.remove and reset in onActivityPaused, so each resume/pause pair
        // covers one foreground span.
        frameMetrics.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        StatApi.onPause(activity);
        MobclickAgent.onPause(activity);
        IronSource.onPause(activity);

        // A pause with no stored trace under this name skips the frame and trace work entirely.
        if(activityTraces.containsKey(activity.getClass().getSimpleName())){
            Log.v("FirebasePerformance", "stopTrace:" + activity.getClass().getSimpleName());
            Trace trace = activityTraces.get(activity.getClass().getSimpleName());
            frameMetrics.remove(activity);
            SparseIntArray[] arrays = frameMetrics.reset();
            // reset may return null or hold null entries, so both are skipped. Each entry maps a
            // frame duration in ms to its frame count.
            if(arrays != null) {
                for (SparseIntArray sparseIntArray : arrays) {
                    if(sparseIntArray == null) continue;
                    for (int i = 0; i < sparseIntArray.size(); i++) {
                        // Thresholds are exclusive: a key of 800 with count 3 adds 3 to
                        // frozen_frames, a key of 20 adds to slow_frames, and a key of 16 or less
                        // counts only toward total_frames.
                        if (sparseIntArray.keyAt(i) > 700) {
                            trace.incrementCounter("frozen_frames", sparseIntArray.valueAt(i));
                        } else if(sparseIntArray.keyAt(i) > 16) {
                            trace.incrementCounter("slow_frames", sparseIntArray.valueAt(i));
                        }
                        trace.incrementCounter("total_frames", sparseIntArray.valueAt(i));
                    }
                }
            }
            trace.stop();
            // Removing the entry lets the next resume of this class start a fresh trace.
            activityTraces.remove(activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        StatApi.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
