/*
 * Robolectric tests of the activity lifecycle callbacks, checked through the log lines read back
 * with the shared logs(tag) helper. Each resume is expected to start a "Trace" entry and each
 * pause to stop it. A stop is expected to count only the frames drawn since the matching resume,
 * sorted by draw duration into total, slow and frozen. The first test finds the registered
 * callbacks object by reflection and calls its pause handler again with no trace open.
 */
package com.ixvoro.beauty;

import static com.ixvoro.stat.StatApiTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.FrameMetrics;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.FrameMetricsBuilder;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleCallbacksImplTest {

    @Test
    public void resumeStartsTraceAndPauseStopsIt() throws Exception {
        ActivityController<PerfectActivity> c = Robolectric.buildActivity(PerfectActivity.class).setup();
        // setup() already resumes once, so pause, resume, pause gives the two start and stop pairs
        // expected below.
        c.pause().resume().pause();
        // The regex drops each " {…}" attribute block, so only the event word and the activity
        // name are compared.
        assertEquals("start PerfectActivity\nstop PerfectActivity\nstart PerfectActivity\nstop PerfectActivity\n",
                logs("Trace").replaceAll(" \\{.*}", ""));

        // the trace was dropped: another pause only reports analytics
        ShadowLog.clear();
        // Application keeps its callbacks in this private list, and reflection is the only way to
        // reach the registered ActivityLifecycleCallbacksImpl and call onActivityPaused with no
        // resume before it.
        Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        f.setAccessible(true);
        for (Object o : (List<?>) f.get(c.get().getApplication())) {
            if (o instanceof ActivityLifecycleCallbacksImpl) {
                ((ActivityLifecycleCallbacksImpl) o).onActivityPaused(c.get());
            }
        }
        assertEquals("", logs("Trace"));
        assertEquals("onPause PerfectActivity\n", logs("IronSource"));
        assertTrue(logs("MobclickAgent").contains("onPause PerfectActivity\n"));
    }

    /**
     * Reports one window frame per argument, with its draw duration given in milliseconds and
     * stored in nanoseconds: 100 becomes 100,000,000.
     */
    private static void frames(Activity activity, int... millis) throws Exception {
        for (int ms : millis) {
            shadowOf(activity.getWindow()).reportOnFrameMetricsAvailable(
                    new FrameMetricsBuilder().setMetric(FrameMetrics.DRAW_DURATION, ms * 1000000L).build());
        }
    }

    @Test
    public void pauseCountsTheFramesOfItsOwnSpanByDuration() throws Exception {
        ActivityController<PerfectActivity> c = Robolectric.buildActivity(PerfectActivity.class).setup();
        // Four frames; the assertion expects the 100 ms frame to count as slow and the 800 ms one
        // as frozen, while the two 5 ms frames count only toward the total.
        frames(c.get(), 5, 5, 100, 800);
        ShadowLog.clear();
        c.pause();
        String stop = logs("Trace");
        assertTrue(stop, stop.contains("total_frames=4") && stop.contains("slow_frames=1") && stop.contains("frozen_frames=1"));

        // After a new resume only the single 5 ms frame belongs to the new span, and the expected
        // output has no slow_frames key when there are none.
        c.resume();
        frames(c.get(), 5);
        ShadowLog.clear();
        c.pause();
        stop = logs("Trace");
        assertTrue(stop, stop.contains("total_frames=1"));
        assertFalse(stop, stop.contains("slow_frames"));
    }
}
