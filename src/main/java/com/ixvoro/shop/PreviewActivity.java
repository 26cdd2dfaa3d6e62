/*
 * Previews one shop resource package and lets the user use it. The package is resolved in order
 * from a serialized intent extra, then from a SharedPreferences cache keyed by category and id,
 * then from the server through ApiManager. Whatever is found is stamped with the intent's category
 * and written back to the cache. initControl then picks a preview view mode by category. It may
 * run either synchronously from onCreate or later from the network callback, so onResume and
 * onDestroy guard against a view mode that is not there yet. Using a resource either returns the
 * package to the caller as a result or, when the push flag is set, builds the destination intent
 * itself.
 */
package com.ixvoro.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.GalleryCollageActivity;
import com.ixvoro.beauty.camera.CameraActivity;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.beauty.simple.MKCameraActivity;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterCategory;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.onevent.OnEvent_2_61;
import com.ixvoro.update.UpdateUtil;
import com.ixvoro.util.LocalizedString;
import com.ixvoro.util.SharedPreferencesUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.model.resp.ShopDetailResourceResponse;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.viewmode.PreviewBaseViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewCollageExViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewFilterViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewMakeupViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewStickerViewMode;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewActivity extends BaseActivity implements ShopResourceJumpListener {
    private static final String TAG = "PreviewActivity";

    private PreviewBaseViewMode mViewMode;

    /**
     * Set from "extra_key_shop_from_push". onUseResource uses it to choose between returning the
     * package as a result and building the destination intent directly.
     */
    private boolean mBooleanFromPush = false;
    /**
     * -1 means the "packageCategoryId" extra was missing. The same sentinel is used for mId.
     */
    private int mCategory = -1;
    private int mId = -1;
    /**
     * May be filled asynchronously by the network callback after onCreate has already returned.
     */
    private ShopResourcePackageV2 mShopResourcePackageV2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.shop.PreviewActivity");
        super.onCreate(savedInstanceState);
        initFromIntent();
        // Without a category the screen closes at once, even if a package came in the intent. So
        // it does with neither a package nor a package id to fetch it by.
        if (mCategory == -1 || mShopResourcePackageV2 == null && mId == -1) {
            Log.e(TAG, "Get resource package failed.");
            finish();
            return;
        }

        // Package is still being fetched from the server; initControl runs when it arrives
        if (mShopResourcePackageV2 == null) {
            return;
        }

        initControl();
    }

    private void initFromIntent() {
        Intent intent = getIntent();

        mCategory = intent.getIntExtra("packageCategoryId", -1);
        mId = intent.getIntExtra("packageId", -1);
        mBooleanFromPush = intent.getBooleanExtra("extra_key_shop_from_push", false);

        mShopResourcePackageV2 = (ShopResourcePackageV2) getIntent().getSerializableExtra("mShopResourcePackageV2");

        // The cache and the server are tried only when both ids are present. A package passed in
        // the intent skips both lookups.
        if (mShopResourcePackageV2 == null && mId != -1 && mCategory != -1) {
            mShopResourcePackageV2 = getFromCacheShopResourcePackageV2(mCategory, mId);
            if (mShopResourcePackageV2 == null) {

                // The request runs asynchronously. At this point the package is still null, so
                // onCreate returns early and the callback later calls initControl or finish.
                ApiManager.getInstance().getShopDetailReource(mId, new Callback<ShopDetailResourceResponse>() {
                    @Override
                    public void onResponse(Call<ShopDetailResourceResponse> call, final Response<ShopDetailResourceResponse> response) {

                        // Each failure path, whether a null response, a null body, an unsuccessful
                        // connection or null data, falls through to the finish below.
                        if (response != null && response.body() != null && response.body().isConnectSuccessful()) {
                            mShopResourcePackageV2 = response.body().getData();

                            if (mShopResourcePackageV2 != null) {
                                // The intent's category overwrites the value on the fetched
                                // package, so initControl and the analytics in onResume read the
                                // same category.
                                mShopResourcePackageV2.setCategory(mCategory);

                                putToCacheShopResourcePackageV2(mCategory, mId, mShopResourcePackageV2);

                                // initControl calls setContentView, so it is posted to the UI
                                // thread. If the callback is already on that thread, runOnUiThread
                                // runs it at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initControl();
                                    }
                                });

                                // Returning here skips the finish below, which handles only the
                                // failure paths.
                                return;

                            }
                        }

                        finish();

                    }

                    @Override
                    public void onFailure(Call<ShopDetailResourceResponse> call, Throwable t) {
                        finish();
                    }
                });

            }
        }

        // This also re-caches packages taken from the intent or from the cache. A package passed
        // in the intent without a "packageId" extra is stored under id -1, for example
        // "sp_key_7_-1". A fetch still in progress leaves the package null here; the callback then
        // caches the result itself.
        if (mShopResourcePackageV2 != null) {
            mShopResourcePackageV2.setCategory(mCategory);

            putToCacheShopResourcePackageV2(mCategory, mId, mShopResourcePackageV2);
        }

    }

    /**
     * The caller treats a null return as a cache miss and falls back to the network.
     */
    private ShopResourcePackageV2 getFromCacheShopResourcePackageV2(int category, int id) {
        String key = getSpKeyByIds(category, id);
        return SharedPreferencesUtil.getObject(getApplicationContext(), key, ShopResourcePackageV2.class);
    }

    private void putToCacheShopResourcePackageV2(int category, int id, ShopResourcePackageV2 instance) {
        String key = getSpKeyByIds(category, id);
        SharedPreferencesUtil.putObject(getApplicationContext(), key, instance);
    }

    private String getSpKeyByIds(int category, int id) {
        // The key combines both ids, for example category 7 with id 123 gives "sp_key_7_123".
        return String.format("sp_key_%d_%d", category, id);
    }


    private void initControl() {

        // The category codes map to preview modes: 4 filter, 9 collage, 16 makeup and 7 sticker.
        // Any other value closes the screen.
        switch (mCategory) {
            case 4:
                // Filter packages need an event name; a package with an empty name closes the
                // screen instead of showing a preview.
                if (TextUtils.isEmpty(mShopResourcePackageV2.getEventname())) {
                    finish();
                    return;
                }

                mViewMode = new PreviewFilterViewMode(this, mShopResourcePackageV2);
                break;

            case 9:
                mViewMode = new PreviewCollageExViewMode(this, mShopResourcePackageV2);
                break;


            case 16:
                mViewMode = new PreviewMakeupViewMode(this, mShopResourcePackageV2);
                break;

            case 7:
                mViewMode = new PreviewStickerViewMode(this, mShopResourcePackageV2);
                break;


            default:
                Log.e(TAG, "Resource package class not fit.");
                finish();
                return;
        }


        // Every case that reaches this point has assigned mViewMode, so it is non-null here.
        setContentView(mViewMode.getRootView());
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.shop.PreviewActivity");
        super.onResume();

        // While the package is still being fetched, the first resume logs nothing. Later resumes
        // log once the package exists.
        if (mShopResourcePackageV2 != null) {
            Map<String, String> args = new HashMap<>();
            String fromPage = getIntent().getStringExtra("frompage");
            String category = OnEvent_2_61.getCategoryStringById(mShopResourcePackageV2.getCategory());
            args.put("category", category);
            // The entry's key is the category label itself. Its value is the title for category 9
            // and the event name otherwise.
            args.put(category, mShopResourcePackageV2.getCategory() == 9
                    ? mShopResourcePackageV2.getTitle() : mShopResourcePackageV2.getEventname());
            args.put("category", category);
            // The "from" value falls back to "shopnormal" when the intent has no "frompage" extra.
            args.put("from", TextUtils.isEmpty(fromPage) ? "shopnormal" : fromPage);

            OnEvent_2_61.onEventWithArgs(getApplicationContext(), "shop_detail_onresume", args);
        }

        // mViewMode stays null until initControl runs, and it never gets set if the screen
        // finishes first.
        if (mViewMode != null) {
            mViewMode.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewMode != null) {
            mViewMode.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUseResource(ShopResourcePackageV2 resource) {
        // Without the push flag, the package goes back to the caller. These extras match what
        // ShopActivity.onActivityResult reads for request code 4097.
        if (mBooleanFromPush) {
            jumpToUseResource(this, resource);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key_use_shop_resource_ornot", true);
        intent.putExtra("key_use_shop_resource_package", resource);
        intent.putExtra("packageCategoryId", resource.getCategory());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isResourceLocked(ShopResourcePackageV2 resourcePackageV2) {
        // Every package counts as unlocked on this screen, and unLockResource below does nothing.
        return false;
    }

    @Override
    public void unLockResource(ShopResourcePackageV2 resourcePackageV2, OnBoolResultListener onBoolResultListener) {

    }

    /**
     * The parameter is android.app.Activity, imported in this file, not the route annotation. The
     * result is set on that activity, which is then finished.
     */
    public void jumpToUseResource(Activity activity, ShopResourcePackageV2 resourcePackageV2) {
        Intent intent = new Intent();
        intent.putExtra("packageCategoryId", resourcePackageV2.getCategory());

        switch (resourcePackageV2.getCategory()) {
            case 4:
                // The filter folder is "filters/" plus the event name. Its first filter becomes
                // the camera's last filter index, so the camera opens on that filter.
                FilterCategory filterCategory = new FilterCategory(activity.getApplicationContext(), "filters/" + resourcePackageV2.getEventname());
                Filter filter = null;
                if (filterCategory.getFilters() != null) {
                    filter = filterCategory.getFilters().get(0);
                }
                CameraConfig cameraConfig = CameraConfig.getInstance(activity.getApplicationContext());

                if (filter != null) {
                    cameraConfig.setLastFilterIndex(FilterFactory.getFilterIndex(filter));
                    UpdateUtil.isFirstUpdate(activity.getApplicationContext(), UpdateUtil.FILTERLIST);
                }
                intent.setClass(activity, CameraActivity.class);
                intent.putExtra("shopNewFilterEn", true);
                break;

            case 16:
                intent.setClass(activity, MKCameraActivity.class);

                intent.putExtra("simple_resfolder_name", resourcePackageV2.getEventname());
                break;

            case 7:
                intent.putExtra("go_to_sticker", true);
                intent.putExtra("sticker_type", resourcePackageV2.getEventname());

                // The Router-built intent replaces the local one. putExtras carries over its
                // extras, including packageCategoryId and the sticker flags.
                intent = Router.getInstance().build("gallery")
                        .putExtras(intent)
                        .getIntent(activity);
                break;

            case 9:
                intent.setClass(activity, GalleryCollageActivity.class);
                // The localized description serves both as the limit text and as the source that
                // getCellCountFromTitle reads the cell count from.
                String title = new LocalizedString(resourcePackageV2.getDescription()).getString();
                intent.putExtra("the_number_of_collage_limit_desc", title);
                int number = TemplateCollageCategory.getCellCountFromTitle(title);
                intent.putExtra("the_number_of_collage_limit", number);
                break;
        }

        // A category outside 4, 16, 7 and 9 still returns RESULT_OK, with only packageCategoryId
        // and no target class.
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.shop.PreviewActivity");
        super.onStart();
    }

}
