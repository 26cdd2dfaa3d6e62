/*
 * Drives the resource shop against a local ShopServer reached through the "shop.url" system
 * property. setUp resets the camera test state and clears ApiManager's cached instance by
 * reflection. It then publishes four packages, one in each of categories 4, 7, 9 and 16, two of
 * them with a product id. Tests open the shop from the launcher, the camera, a push or directly.
 * They unlock rows by a share or a saved purchase, download and use them, and check the result
 * intent each kind returns to its caller.
 */
package com.ixvoro.shop;

import static com.ixvoro.beauty.camera.CameraActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvoro.base.ResourceOrder;
import com.ixvoro.beauty.GalleryCollageActivity;
import com.ixvoro.beauty.PerfectActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraActivity;
import com.ixvoro.beauty.camera.CameraActivityTest;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.beauty.simple.MKCameraActivity;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.gallery.GalleryActivity;
import com.ixvoro.util.SelfieUtil;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.shop.extension.model.ApiManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import local.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private ShopServer mServer;

    @Before
    public void setUp() throws Exception {
        CameraActivityTest.reset();
        // The cached instance is cleared so it is not carried over from an earlier test against
        // another server.
        Field api = ApiManager.class.getDeclaredField("sInstance");
        api.setAccessible(true);
        api.set(null, null);
        mServer = new ShopServer();
        System.setProperty("shop.url", mServer.getUrl());
        // Package 1 in category 4 carries an info.txt naming the filter "Glow", which later tests
        // find in the filter list and on the camera.
        add(1, 4, "neon", "", "Glow/info.txt", "name=Glow\ntype=0");
        add(2, 7, "cats", "sku_cats", "a.png", "x");
        add(3, 9, "grid", "", "a.png", "x");
        add(4, 16, "lips", "sku_lips", "a.png", "x");
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("shop.url");
    }

    /**
     * The JSON holds the id, category, event name, title "T" plus the id, description "<id> Grids"
     * and product id; the server gets one file for the package archive. An empty sku leaves the
     * product id empty.
     */
    private void add(int id, int category, String name, String sku, String file, String text) throws Exception {
        mServer.addPackage(String.format("{\"id\":%d,\"category\":%d,\"eventname\":\"%s\",\"title\":\"T%d\","
                        + "\"description\":\"%d Grids\",\"productId\":\"%s\"}", id, category, name, id, id, sku),
                Collections.singletonMap(file, text.getBytes()));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** the button of the only row, once the list has loaded */
    private static Button row(final Activity shop) throws Exception {
        // Each tab here holds one package, so exactly one child means the list has loaded.
        final ViewGroup list = shop.findViewById(R.id.shop_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        return (Button) list.getChildAt(0).findViewById(R.id.shop_item_btn);
    }

    /**
     * Tab indexes follow the published categories: the tests use 1 for category 7, 2 for 9 and 3
     * for 16.
     */
    private static void tab(Activity shop, int index) {
        ((ViewGroup) shop.findViewById(R.id.shop_tabs)).getChildAt(index).performClick();
    }

    /** presses "Download", waits for "Use" and presses it */
    private static void downloadAndUse(final Button btn) throws Exception {
        // The row must start at "Download"; the label turns to "Use" once the download is done,
        // and pressing "Use" hands back the package's target.
        assertEquals("Download", btn.getText().toString());
        btn.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return btn.getText().toString().equals("Use");
            }
        });
        btn.performClick();
    }

    /** unlocks the only row by a Facebook share; returns its new button */
    private Button unlockByShare(Activity shop) throws Exception {
        // Registers a resolvable share activity for the com.facebook.katana package so the unlock
        // dialog's share option has a target.
        ResolveInfo fb = new ResolveInfo();
        fb.activityInfo = new ActivityInfo();
        fb.activityInfo.packageName = "com.facebook.katana";
        fb.activityInfo.name = "Share";
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").setPackage("com.facebook.katana"), fb);
        Button btn = row(shop);
        assertEquals("Unlock", btn.getText().toString());
        btn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.resource_unlock_facebook).performClick();
        // Draining the looper lets the share finish and the dialog close; the row is then fetched
        // again to read its new button.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return row(shop);
    }

    @Test
    public void launcherShopUnlocksByShareAndUsedFilterOpensTheCamera() throws Exception {
        PerfectActivity home = start(PerfectActivity.class, null);
        home.findViewById(R.id.home_shop).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        // The launcher's shop button starts the shop for a result with request code 71, and the
        // shop shows four tabs.
        assertEquals(71, req.requestCode);
        ShopActivity shop = start(ShopActivity.class, req.intent);
        assertEquals(4, ((ViewGroup) shop.findViewById(R.id.shop_tabs)).getChildCount());
        downloadAndUse(unlockByShare(shop));
        assertTrue(shop.isFinishing());
        Intent use = shadowOf(shop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals(CameraActivity.class.getName(), use.getComponent().getClassName());
        assertTrue(use.getBooleanExtra("shopNewFilterEn", false));
        // The camera's filter index counts favourites first, so subtracting the favourite count
        // gives the position in the full filter list, which must hold "Glow".
        int index = CameraConfig.getInstance(mContext).getLastFilterIndex();
        assertEquals("Glow", FilterFactory.getFilters().get(index - FilterFactory.getFavoriteFilters().size()).getName());

        // The launcher starts the intent the shop hands back with RESULT_OK.
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, use);
        assertEquals(use, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void previewUseReturnsTheTargetOfEachKindAndPaidPackagesUnlock() throws Exception {
        // Sized 4 so out[i] uses the tab index directly; slot 0 stays unused.
        Intent[] out = new Intent[4];
        for (int i = 1; i < 4; i++) {
            ShopActivity shop = start(ShopActivity.class, null);
            tab(shop, i);
            Button btn = row(shop);
            // unpaid (sticker, makeup) or never unlocked (collage)
            assertEquals("Unlock", btn.getText().toString());
            ((View) btn.getParent()).performClick();
            // Clicking the row itself rather than its button opens the preview for a result with
            // request code 4097.
            ShadowActivity.IntentForResult req = shadowOf(shop).getNextStartedActivityForResult();
            assertEquals(4097, req.requestCode);
            PreviewActivity preview = start(PreviewActivity.class, req.intent);
            downloadAndUse((Button) preview.findViewById(R.id.shop_preview_use));
            // The preview's result is passed on by hand, and the shop finishes with the same
            // result.
            shadowOf(shop).receiveResult(req.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
            out[i] = shadowOf(shop).getResultIntent();
        }
        assertEquals(GalleryActivity.class.getName(), out[1].getComponent().getClassName());
        assertTrue(out[1].getBooleanExtra("go_to_sticker", false));
        assertEquals("cats", out[1].getStringExtra("sticker_type"));
        assertEquals(GalleryCollageActivity.class.getName(), out[2].getComponent().getClassName());
        // Package 3 is described as "3 Grids", and the collage target carries a limit of 3.
        assertEquals(3, out[2].getIntExtra("the_number_of_collage_limit", 0));
        assertEquals(MKCameraActivity.class.getName(), out[3].getComponent().getClassName());
        assertEquals("lips", out[3].getStringExtra("simple_resfolder_name"));
        assertEquals(16, out[3].getIntExtra("packageCategoryId", 0));

        // A saved purchase for sku_lips unlocks the category-16 package without a share.
        SelfieUtil.saveInventory(mContext, new Inventory(Collections.singletonList(new Purchase("sku_lips", true))));
        ShopActivity shop = start(ShopActivity.class, null);
        tab(shop, 3);
        assertEquals("Use", row(shop).getText().toString());
    }

    @Test
    public void filterStoreOfTheCameraOpensOneCategoryWhoseUseTheCameraApplies() throws Exception {
        CameraActivity camera = start(CameraActivity.class, null);
        camera.findViewById(R.id.ctfilter).performClick();
        RecyclerView filters = camera.findViewById(R.id.filter_recyclerView_view);
        // The list is measured and laid out at a fixed 2000 by 100 so that item 0 gets a view
        // holder to click.
        filters.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 2000, 100);
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        // The first filter item opens the shop for category 4 alone, with no tabs.
        assertEquals(4, intent.getIntExtra("packageCategoryId", 0));
        ShopActivity shop = start(ShopActivity.class, intent);
        assertEquals(0, ((ViewGroup) shop.findViewById(R.id.shop_tabs)).getChildCount());
        downloadAndUse(unlockByShare(shop));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.isFinishing());
        // Opened from the camera, the shop returns no intent, and the camera applies the filter
        // itself.
        assertNull(shadowOf(shop).getResultIntent());
        assertEquals("Glow", camera.mFilterView.getFilter().getName());
    }

    @Test
    public void previewFromPushTakesServerThenCacheAndReturnsTheDestination() throws Exception {
        // A push whose activity URI targets the preview action for category 16, package 4.
        Intent push = new Intent().putExtra("actiontype", "3").putExtra("appactivity",
                "#Intent;action=android.intent.action.simple.shopdetail.preview;i.packageCategoryId=16;i.packageId=4;end");
        PerfectActivity home = start(PerfectActivity.class, push);
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        // A copy is started here so the recorded request intent stays as it was for the cached run
        // below.
        final PreviewActivity preview = start(PreviewActivity.class, new Intent(req.intent));
        // The use button appears only after the package details have loaded.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return preview.findViewById(R.id.shop_preview_use) != null;
            }
        });
        downloadAndUse((Button) preview.findViewById(R.id.shop_preview_use));
        Intent use = shadowOf(preview).getResultIntent();
        assertEquals(MKCameraActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("lips", use.getStringExtra("simple_resfolder_name"));
        shadowOf(home).receiveResult(req.intent, shadowOf(preview).getResultCode(), use);
        assertEquals(use, shadowOf(home).getNextStartedActivity());

        // again from the cache, without the server
        mServer.stop();
        // With the server stopped, the preview still opens from the cache and already shows "Use",
        // since the package was downloaded above.
        PreviewActivity cached = start(PreviewActivity.class, req.intent);
        assertEquals("Use", ((Button) cached.findViewById(R.id.shop_preview_use)).getText().toString());
        // no category; a failed request
        assertTrue(start(PreviewActivity.class, new Intent().putExtra("packageId", 4)).isFinishing());
        // A preview without a category finishes at once; with the server down, the request for
        // package 2 in category 7 fails and that page finishes too.
        final PreviewActivity failed = start(PreviewActivity.class, new Intent().putExtra("packageCategoryId", 7).putExtra("packageId", 2));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return failed.isFinishing();
            }
        });
    }

    @Test
    public void managerDeletesADownloadedPackageWhichLocksItAgain() throws Exception {
        ShopActivity shop = start(ShopActivity.class, null);
        tab(shop, 1);
        downloadAndUse(unlockByShare(shop));
        // Downloading "cats" records it in the purchase list under category 7.
        assertTrue(ResourceOrder.containsInPurchaseList(7, "cats"));
        shop = start(ShopActivity.class, null);
        tab(shop, 1);
        assertEquals("Use", row(shop).getText().toString());
        // Deleting in the manager removes the files under shop/7/cats and the purchase record, and
        // the shop page, still open, shows the row locked again.
        shop.findViewById(R.id.shop_manager).performClick();
        ManagerActivity manager = start(ManagerActivity.class, shadowOf(shop).getNextStartedActivity());
        Button delete = row(manager);
        delete.performClick();
        assertEquals(0, ((ViewGroup) manager.findViewById(R.id.shop_list)).getChildCount());
        assertFalse(new File(mContext.getFilesDir(), "shop/7/cats").exists());
        assertFalse(ResourceOrder.containsInPurchaseList(7, "cats"));
        assertEquals("Unlock", row(shop).getText().toString());
    }
}
