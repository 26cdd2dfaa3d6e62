/*
 * Robolectric tests of SelfieUtil and the screens that use it: the rating dialog opened from
 * settings, the launch counters in the "isFilterUnlocked" preferences, the update offer shown by
 * PerfectActivity, and saving an in-app inventory. Outcomes are read from started intents,
 * dialogs, shared preferences and the "onEvent" lines logged under "MobclickAgent". The update
 * test swaps NetConfigController's singleton and its stored config through reflection, so
 * remoteVersion must run before each activity is built.
 */
package com.ixvoro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.garvetia.controller.NetConfigController;
import com.ixvoro.beauty.PerfectActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.setting.SettingActivity;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import local.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelfieUtilTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Pops the next activity intent recorded by Robolectric, or null when none is left, so each
     * intent can be checked only once.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Keeps the last matching message, so after several dialogs the newest report wins, and gives
     * null when the event was never logged. The match is by prefix, so a longer event name that
     * starts the same way also matches.
     */
    private static String logged(String event) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent " + event)) {
                found = item.msg;
            }
        }
        return found;
    }

    /** opens "rate us" from the settings page, taps the star and the rate button */
    private static Dialog rate(Activity settings, int star) {
        settings.findViewById(R.id.setting_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        dialog.findViewById(R.id.tv_rate).performClick();
        return dialog;
    }

    @Test
    public void rateDialogSendsHighRatingsToTheStoreAndLowOnesToFeedback() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Four stars while online close the dialog and open the app's store page by market URI.
        Dialog dialog = rate(settings, R.id.star4);
        assertFalse(dialog.isShowing());
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + mContext.getPackageName(), store.getDataString());
        // A high rating also sets likeappOk in the rating preferences.
        assertTrue(mContext.getSharedPreferences("likeapp20151130", Context.MODE_PRIVATE).getBoolean("likeappOk", false));
        assertTrue(logged("evaluate_dialog_rate_click").endsWith("{star_name=4}"));

        // Once the Play Store package is installed, the store intent names that store's URL
        // handler activity as its component.
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(mContext.getPackageManager()).installPackage(vending);
        rate(settings, R.id.star5);
        assertEquals(new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"), next().getComponent());

        // 1-3 stars, or 4-5 offline: the feedback page, whose submit reports the ticked items
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, even five stars land on the feedback page.
        assertEquals(View.VISIBLE, rate(settings, R.id.star5).findViewById(R.id.rl_123_page).getVisibility());
        dialog = rate(settings, R.id.star2);
        // Two stars start no activity: the rating page is hidden and the feedback page is shown.
        assertNull(next());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_123_page).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rl_rate_page).getVisibility());
        // Each row toggles its item: row 1 clicked once gives 1, row 3 clicked twice returns to 0,
        // and row 2, never touched, stays 0.
        dialog.findViewById(R.id.rl_line1).performClick();
        dialog.findViewById(R.id.rl_line3).performClick();
        dialog.findViewById(R.id.rl_line3).performClick();
        dialog.findViewById(R.id.tv_page2_submit).performClick();
        String submit = logged("evaluate_dialog_submit_click");
        assertTrue(submit.contains("feedback_name1=1") && submit.contains("feedback_name3=0")
                && submit.contains("feedback_name2=0"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void launchCountingFollowsItsDayRules() {
        // Case by case, with a stored day count of 3: a last launch now keeps 3, one a day ago
        // raises it to 4, and one three days ago resets it to 1. The total count grows by one on
        // every call (2, 3, 4), and the last-launch time moves to the call time.
        SharedPreferences prefs = mContext.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
        // the app's start was the first launch
        assertEquals(1, prefs.getInt("launchFilterCount", 0));
        assertTrue(prefs.getLong("lastFilterLaunchTime", 0) > 0);

        long now = System.currentTimeMillis();
        long[] last = {now, now - DAY, now - 3 * DAY};
        int[] byDay = {3, 4, 1};
        for (int i = 0; i < last.length; i++) {
            prefs.edit().putLong("lastFilterLaunchTime", last[i]).putInt("launchFilterCountByDay", 3).apply();
            SelfieUtil.initFilterLockVariable(mContext, null);
            assertEquals(byDay[i], prefs.getInt("launchFilterCountByDay", 0));
            assertEquals(i + 2, prefs.getInt("launchFilterCount", 0));
            assertTrue(prefs.getLong("lastFilterLaunchTime", 0) >= now);
        }
    }

    /**
     * Replaces the remote config seen by the app. The old controller's executor is shut down and
     * given up to 10 seconds, so queued work ends before the swap. The singleton is then cleared,
     * so the next access builds a new one. Finally a config naming version "<code>.0" with code
     * <code> is stored, encoded by ConfigServer.encryptBase64.
     */
    private void remoteVersion(int code) throws Exception {
        Field f = NetConfigController.class.getDeclaredField("instance");
        f.setAccessible(true);
        NetConfigController old = (NetConfigController) f.get(null);
        Field e = NetConfigController.class.getDeclaredField("mSingleThreadExecutor");
        e.setAccessible(true);
        ((ExecutorService) e.get(old)).shutdown();
        ((ExecutorService) e.get(old)).awaitTermination(10, TimeUnit.SECONDS);
        f.set(null, null);
        com.garvetia.utils.SharedPreferencesUtil.putCfg(mContext, ConfigServer.encryptBase64("{\"max_show\":3,"
                + "\"pkg_name\":\"p\",\"app_name\":\"a\",\"v_name\":\"" + code + ".0\",\"v_code\":" + code
                + ",\"md5\":\"m\",\"min_v\":1,\"ashas\":\"a\",\"ironsource_key\":\"k\",\"allScenes\":[],\"scenes\":[]}"));
    }

    @Test
    public void launcherOffersTheUpdateOnlyForANewerVersion() throws Exception {
        // Version 1 matches the installed 1.0, so no dialog appears.
        remoteVersion(1);
        Robolectric.buildActivity(PerfectActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // Version 2 is newer, so the dialog compares both version names. The stored config has no
        // description, and the description text is expected to be empty.
        remoteVersion(2);
        Robolectric.buildActivity(PerfectActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Latest version: 2.0\nYour version: 1.0",
                ((TextView) dialog.findViewById(R.id.tv_version_compare)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        // Confirming closes the dialog and opens the app's own store page.
        dialog.findViewById(R.id.alter_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + mContext.getPackageName(), next().getDataString());
        // Puts version 1 back, so later tests see no pending update.
        remoteVersion(1);
    }

    @Test
    public void saveInventoryKeepsOnlyPurchasedSkus() {
        // Of the five entries, only "a" and "b" are purchased with a non-empty SKU. The null,
        // unpurchased and empty-SKU entries are left out of the list, which ends each SKU with
        // "/".
        SelfieUtil.saveInventory(mContext, new Inventory(Arrays.asList(new Purchase("a", true), null,
                new Purchase("x", false), new Purchase("", true), new Purchase("b", true))));
        assertEquals("a/b/", SelfieUtil.getInAppPurchasedList());
        // The stored inventory still holds all five entries, null included; only the purchased
        // list is filtered.
        assertEquals(5, SelfieUtil.getInventory(mContext).getAllPurchases().size());
    }
}
