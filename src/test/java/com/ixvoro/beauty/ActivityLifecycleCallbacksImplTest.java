package com.ixvoro.beauty;

import static com.ixvoro.stat.StatApiTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleCallbacksImplTest {

    @Test
    public void resumeStartsTraceAndPauseStopsIt() throws Exception {
        ActivityController<PerfectActivity> c = Robolectric.buildActivity(PerfectActivity.class).setup();
        c.pause().resume().pause();
        assertEquals("start PerfectActivity\nstop PerfectActivity\nstart PerfectActivity\nstop PerfectActivity\n",
                logs("Trace").replaceAll(" \\{.*}", ""));

        // the trace was dropped: another pause only reports analytics
        ShadowLog.clear();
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
}
