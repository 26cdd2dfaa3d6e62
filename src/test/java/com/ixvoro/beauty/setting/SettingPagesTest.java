/*
 * Drives the settings screens under Robolectric: the watermark picker, the in-app web page, the
 * share grid it opens, and the settings entries that lead to them. Helpers start an activity
 * through its whole lifecycle, pop the next intent the application started, and search the
 * "MobclickAgent" log tag for an analytics event line. Each test clicks real views and then checks
 * stored config, started intents, view visibility or logged events. next() consumes intents in
 * order, so each call must match exactly one start.
 */
package com.ixvoro.beauty.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.R;
import com.ixvoro.share.WebShareActivity;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    private static final String URL = "https://example.com/help";
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume and makes the activity visible, so views exist and
     * their listeners are bound before the test clicks them.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Removes and returns the oldest intent started through the application's shadow, or null when
     * none is left, so repeated calls walk through the starts in order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The whole message must equal "onEvent " plus the event text, map part included, e.g.
     * "onEvent challengeActivity_share_detail {share_name=more}"; a partial match does not count.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals("onEvent " + event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the web page with the two extras the tests rely on: "http" as the address it loads and
     * "text" as the title shown in web_txt.
     */
    private SettingWebActivity openWeb() {
        return start(SettingWebActivity.class, new Intent(mContext, SettingWebActivity.class)
                .putExtra("http", URL).putExtra("text", "Help"));
    }

    /**
     * performItemClick is given the child at that position, so the grid must already have laid out
     * that many children; the position is also passed as the row id.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void choosingAWatermarkStoresItsIndexAndReportsItOnClose() {
        // Starts from index 1 so that picking position 2 is a change the test can observe.
        AppConfig.getInstance().setWaterMarkIndex(1);
        SettingWaterMarkActivity page = start(SettingWaterMarkActivity.class, null);
        RecyclerView list = page.findViewById(R.id.water_mark_list);
        // findViewHolderForAdapterPosition finds only rows that are laid out, which setup() has
        // done by this point.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, AppConfig.getInstance().getWaterMarkIndex());

        page.findViewById(R.id.water_mark_back_btn).performClick();
        assertTrue(page.isFinishing());
        // The event names the watermark by the thumbnail resource id of list entry 2, not by its
        // index.
        int thumb = WatermarkFactory.createWatermarkList().get(2).mThumbResId;
        assertTrue(logged("watermark_page_save {watermark_name=" + thumb + "}"));
    }

    @Test
    public void webPageLoadsItsUrlShowsTheErrorOfflineAndReloadsOnRetry() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the page offline from its very first load.
        cm.setActiveNetworkInfo(null);
        SettingWebActivity page = openWeb();
        WebView web = page.findViewById(R.id.setting_web);
        View error = page.findViewById(R.id.about_network);
        View loading = page.findViewById(R.id.loading_image);
        assertEquals("Help", ((TextView) page.findViewById(R.id.web_txt)).getText().toString());
        // While offline the page still requests its URL, but it shows the error layout and hides
        // the loading image.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // still offline: retry loads nothing
        web.loadUrl("about:blank");
        // The blank page loaded just before acts as a marker: a retry while still offline must
        // leave it as the last loaded URL.
        page.findViewById(R.id.about_network_error_retry).performClick();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());

        // With a connected Wi-Fi network, a retry reloads the original URL and swaps the error
        // layout for the loading image.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.about_network_error_retry).performClick();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // a load that fails brings the error layout back
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", URL);
        // Calling the page's own WebViewClient with error code -2 exercises the failure path
        // without a real network.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void webShareGridSharesToTheTappedTargetAndTakesAGivenList() {
        // The share button starts the share screen; the test keeps that intent and reuses it below
        // with extras added.
        openWeb().findViewById(R.id.web_share_btn).performClick();
        Intent open = next();
        GridView grid = start(WebShareActivity.class, open).findViewById(R.id.share_grid_view);
        // Without a "shareItem" list the grid shows three default cells: position 1 sends to
        // package com.whatsapp and position 2 opens the system chooser.
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 1);
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text is the page title, a newline, then the URL.
        assertEquals("Help\n" + URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(logged("challengeActivity_share_detail {share_name=whatsapp}"));
        tap(grid, 2);
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertTrue(logged("challengeActivity_share_detail {share_name=more}"));

        // a given list replaces the defaults; the thumbnail goes along as a stream
        open.putStringArrayListExtra("shareItem", new ArrayList<String>(Arrays.asList("com.facebook.orca")))
                .putExtra("web_share_thumb", "/sdcard/thumb.jpg");
        // The same launching intent now carries a one-entry "shareItem" list, so the grid has one
        // cell, and the thumbnail path travels as a file Uri in EXTRA_STREAM.
        grid = start(WebShareActivity.class, open).findViewById(R.id.share_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Messenger", ((TextView) grid.getChildAt(0)).getText().toString());
        tap(grid, 0);
        sent = next();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals(Uri.fromFile(new File("/sdcard/thumb.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logged("challengeActivity_share_detail {share_name=messenger}"));
    }

    @Test
    public void settingsEntriesOpenTheirPages() {
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.setting_watermark).performClick();
        // Each entry starts one activity, and next() takes those starts in click order.
        assertEquals(SettingWaterMarkActivity.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.setting_terms).performClick();
        Intent web = next();
        assertEquals(SettingWebActivity.class.getName(), web.getComponent().getClassName());
        // The terms and privacy entries both open the web page, with the address taken from a
        // string resource and a fixed title.
        assertEquals(mContext.getString(R.string.setting_terms_url), web.getStringExtra("http"));
        assertEquals("Terms of use", web.getStringExtra("text"));
        settings.findViewById(R.id.setting_privacy).performClick();
        assertEquals(mContext.getString(R.string.setting_privacy_url), next().getStringExtra("http"));
    }
}
