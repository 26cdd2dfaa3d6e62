/*
 * Robolectric tests of NetConfigController against a local ConfigServer whose address is passed
 * through the "netconfig.url" system property. Setup and teardown stop any earlier controller's
 * executor and null the static instance by reflection, so each test starts with no controller and
 * no request left running. The tests cover the values used when the server is down, a refresh that
 * replaces and stores the config and is not repeated within eight hours, and the placement and
 * scene lookups.
 */
package com.garvetia.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvetia.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import local.server.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetConfigControllerTest {

    /**
     * The server's answer has max_show 7, v_name 2.0 and v_code 2, which differ from the fallback
     * values 3 and 1.0, so the tests can tell which config was taken.
     */
    private static final String SERVER_CONFIG = "{\"max_show\":7,\"pkg_name\":\"com.ixvoro.selfcam\","
            + "\"app_name\":\"Selfie Camera\",\"v_name\":\"2.0\",\"v_code\":2,\"md5\":\"m\",\"min_v\":1,"
            + "\"ashas\":\"a\",\"ironsource_key\":\"k\",\"allScenes\":[\"OUTSIDE\"],\"scenes\":[{\"scene_id\":"
            + "\"OUTSIDE\",\"new_placement_id\":\"n2\",\"old_placement_id\":\"o2\",\"pro\":0,\"fb_ctr\":[\"0\"]}]}";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ConfigServer mServer;

    @Before
    public void setUp() throws Exception {
        // the app's own start made a controller: let its request end before the server is set
        resetSingleton();
        mServer = new ConfigServer(SERVER_CONFIG);
        // Set after the reset, so the next controller's request goes to this server.
        System.setProperty("netconfig.url", mServer.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        System.clearProperty("netconfig.url");
        resetSingleton();
    }

    /**
     * Waits up to 10 s for the old controller's executor to finish before dropping the instance,
     * so a late answer can't change what the next test sees.
     */
    private static void resetSingleton() throws Exception {
        Field f = NetConfigController.class.getDeclaredField("instance");
        f.setAccessible(true);
        NetConfigController old = (NetConfigController) f.get(null);
        if (old != null) {
            Field e = NetConfigController.class.getDeclaredField("mSingleThreadExecutor");
            e.setAccessible(true);
            ((ExecutorService) e.get(old)).shutdown();
            ((ExecutorService) e.get(old)).awaitTermination(10, TimeUnit.SECONDS);
        }
        f.set(null, null);
    }

    private void waitFor(int maxShow, NetConfigController c) throws InterruptedException {
        // Polls every 50 ms for at most 100 tries (5 s) and returns quietly on timeout, leaving
        // the assertions that follow to report a failure.
        for (int i = 0; i < 100 && c.getMaxShow() != maxShow; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void firstStartUsesBundledConfigAndKeepsItWhenServerIsDown() throws Exception {
        mServer.stop();
        NetConfigController c = NetConfigController.getInstance(mContext);
        // With the server stopped, the values come from the config the app starts with.
        assertEquals(3, c.getMaxShow());
        assertEquals("1.0", c.getVName());
        assertEquals("iskey01", c.getIronsourceKey());
        // Gives the failed request time to end; unchanged values and a last-update time of 0 show
        // that nothing was replaced or stored.
        Thread.sleep(500);
        assertEquals(3, c.getMaxShow());
        assertEquals(0, SharedPreferencesUtil.getLastUpdateTime(mContext));
    }

    /** the app's own start, as a new process runs it */
    private NetConfigController start() throws Exception {
        resetSingleton();
        // Reruns the application's onCreate, as a new process would on start.
        RuntimeEnvironment.getApplication().onCreate();
        return NetConfigController.getInstance(mContext);
    }

    @Test
    public void updateReplacesConfigAndWaitsEightHoursBeforeTheNext() throws Exception {
        NetConfigController c = start();
        waitFor(7, c);
        assertEquals(7, c.getMaxShow());
        assertEquals("2.0", c.getVName());
        // The query carries the app id and the version name 1.0 that was current before this
        // update.
        assertTrue(mServer.getLastQuery().startsWith("appid=com.ixvoro.selfcam&vname=1.0&m="));
        assertTrue(SharedPreferencesUtil.getLastUpdateTime(mContext) > 0);

        // A direct update right after a successful one falls within the eight hours, so the
        // request count stays at 1.
        c.updateConfig();
        assertEquals(1, mServer.getRequestCount());

        // a later start reads the cached config and does not ask again within 8 hours
        assertEquals(2, start().getVCode());
        assertEquals(1, mServer.getRequestCount());

        // a start 9 hours later asks once and takes the server's new config
        ConfigServer later = new ConfigServer(SERVER_CONFIG.replace("\"max_show\":7", "\"max_show\":9"));
        System.setProperty("netconfig.url", later.getUrl());
        // Backdates the stored update time by 9 hours, past the 8-hour wait.
        SharedPreferencesUtil.putLastUpdateTime(mContext, System.currentTimeMillis() - 9 * 60 * 60 * 1000L);
        c = start();
        waitFor(9, c);
        assertEquals(9, c.getMaxShow());
        // The reset first waits for the executor, so both request counts are final.
        resetSingleton();
        assertEquals(1, mServer.getRequestCount());
        assertEquals(1, later.getRequestCount());
        later.stop();
    }

    @Test
    public void placementAndSceneRules() {
        mServer.stop();
        NetConfigController c = NetConfigController.getInstance(mContext);
        // native_old maps to native_new, while an id with no mapping comes back unchanged.
        assertEquals("native_new", c.getNewPlacementId("native_old"));
        assertEquals("other", c.getNewPlacementId("other"));

        // Unknown scenes and ENTERSIDE_BANNER are not clickable; OUTSIDE is.
        assertFalse(c.getClickAbleBySceneId("UNKNOWN"));
        assertTrue(c.getClickAbleBySceneId("OUTSIDE"));
        assertFalse(c.getClickAbleBySceneId("ENTERSIDE_BANNER"));

        // An unknown scene gets the five-entry default array, while ENTERSIDE_NATIVE has a
        // different array of its own.
        assertArrayEquals(new String[]{"1", "1", "1", "1", "0"}, c.getFbCtrBySceneId("UNKNOWN"));
        assertArrayEquals(new String[]{"1", "0", "1", "0", "1"}, c.getFbCtrBySceneId("ENTERSIDE_NATIVE"));
    }
}
