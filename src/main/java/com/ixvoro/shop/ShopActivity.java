/*
 * Runs the main shop screen around a ShopViewMode. It preloads download ads for non-VIP users and
 * decides whether a package is locked from a per-resource preference plus the in-app purchase
 * list. EventBus subscriptions clear or open local locks; registration happens in onCreate and is
 * undone in onDestroy. Using a package, chosen here or returned from a preview with request 4097,
 * either posts a ResourceInfo on EventBus in single-category mode or sets a result intent aimed at
 * the matching editor screen. Both ways then finish the activity.
 */
package com.ixvoro.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixvoro.ads.IAdCondition;
import com.ixvoro.ads.shop.ResourceDownloadAds;
import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceInfo;
import com.ixvoro.base.ResourceOrder;
import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.GalleryCollageActivity;
import com.ixvoro.beauty.camera.CameraActivity;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.beauty.route.Activity;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.beauty.simple.MKCameraActivity;
import com.ixvoro.beauty.widget.ResourceUnlockUtil;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterCategory;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.gallery.GalleryActivity;
import com.ixvoro.onevent.OnEvent_2_42;
import com.ixvoro.onevent.OnEvent_2_51;
import com.ixvoro.onevent.OnEvent_2_61;
import com.ixvoro.update.UpdateUtil;
import com.ixvoro.util.CommonUtil;
import com.ixvoro.util.LocalizedString;
import com.ixvoro.util.SelfieUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.adapter.ClearLock;
import com.ufotosoft.shop.ui.adapter.UnLockEvent;
import com.ufotosoft.shop.ui.viewmode.ShopViewMode;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Activity(path = "shop")
public class ShopActivity extends BaseActivity implements IAdCondition, ShopResourceJumpListener {
    private static final String TAG = "ShopActivity";
    private ShopViewMode mViewMode;
    private Dialog mPackageSaleWarningDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.shop.ShopActivity");
        super.onCreate(savedInstanceState);

        // Ads are preloaded only when canLoadAd allows it, which is false for VIP users.
        if (canLoadAd()) {
            ResourceDownloadAds.preLoad(this);
        }

        mViewMode = new ShopViewMode(this, getSupportFragmentManager());
        setContentView(mViewMode.getRootView());
        // Registration makes onClearLockAttached and onUnLockEventAttached receive events. The
        // unregister in onDestroy pairs with it, so the bus drops its reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.shop.ShopActivity");
        super.onResume();
        if (Build.VERSION.SDK_INT >= 17) {
            View view = getWindow().getDecorView();
            if (CommonUtil.isRtlLayout()) {

            }
            // The layout is kept left-to-right even in RTL locales
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // An analytics event is logged on every resume, not just the first.
        OnEvent_2_42.onEventWithoutArgs(getApplicationContext(), "shop_onresume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnEvent_2_61.resetCollageTab();
        // mViewMode is always assigned in onCreate, so no null check is needed.
        mViewMode.destroy();
        if (mPackageSaleWarningDialog != null) {
            if (!mPackageSaleWarningDialog.isShowing()) {
                mPackageSaleWarningDialog.dismiss();
            }
            mPackageSaleWarningDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("requestCode", "shop：" + requestCode + "#" + resultCode);
        switch (requestCode) {
            // Request 4097 carries a package back with the extras PreviewActivity.onUseResource
            // sets. It is used only on RESULT_OK with the use flag true. Every other request code
            // goes to super.
            case 4097:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        boolean useResFromShop = data.getBooleanExtra("key_use_shop_resource_ornot", false);
                        if (useResFromShop) {
                            Serializable serShopPackage = data.getSerializableExtra("key_use_shop_resource_package");
                            // If the package extra is missing, this passes null, which
                            // jumpToUseResource ignores.
                            jumpToUseResource((ShopResourcePackageV2) serShopPackage);
                        }
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onUseResource(ShopResourcePackageV2 resource) {
        jumpToUseResource(resource);
    }

    @Override
    public boolean isResourceLocked(ShopResourcePackageV2 shopResourcePackageV2) {
        boolean locked;
        // The preference key is derived from category and id, and defaults to true. A resource
        // therefore counts as locked until its flag is written as false.
        boolean isCustomLock = mConfig.getPreferenceBooleanValue(ResourceUnlockUtil.getResourceLockSpkey(shopResourcePackageV2.getCategory(), shopResourcePackageV2.getId()), true);
        String productId = shopResourcePackageV2.getProductId();
        // Purchases are matched as productId plus File.separator ("/" on Android). For example,
        // with the lock flag true and product "abc", the package unlocks only if the list contains
        // "abc/". An empty productId keeps it locked.
        locked = isCustomLock && (TextUtils.isEmpty(productId) || !SelfieUtil.getInAppPurchasedList().contains(productId + File.separator));

        return locked;
    }

    @Override
    public void unLockResource(ShopResourcePackageV2 shopResourcePackageV2, OnBoolResultListener cb) {
        if (shopResourcePackageV2 != null) {
            ResourceUnlockUtil resourceUnlockUtil = new ResourceUnlockUtil("shop");
            // A null package does nothing, and cb is never called in that case.
            resourceUnlockUtil.showShareUnlockDialog(true, this, shopResourcePackageV2.getResourceInfo(), cb);
        }
    }

    @Subscribe
    public void onClearLockAttached(ClearLock lockEvent) {
        if (lockEvent != null) {
            ShopResourcePackageV2 resourcePackageV2 = lockEvent.getShopResourcePackageV2();
            if (resourcePackageV2 != null) {
                // After the lock is cleared, packages outside category 4 also lose their
                // ResourceOrder entry. That entry is named by the title for category 9 and by the
                // event name otherwise.
                ResourceUnlockUtil.clearResourceLockStatus(resourcePackageV2.getResourceInfo());

                if (resourcePackageV2.getCategory() != 4) {
                    ResourceOrder.delete(resourcePackageV2.isResourceConsumption(), resourcePackageV2.getCategory(), resourcePackageV2.getCategory() == 9 ? resourcePackageV2.getTitle() : resourcePackageV2.getEventname());
                }
            }
        }
    }

    @Subscribe
    public void onUnLockEventAttached(UnLockEvent unLockEvent) {
        if (unLockEvent != null) {
            ShopResourcePackageV2 resourcePackageV2 = unLockEvent.getShopResourcePackageV2();
            if (resourcePackageV2 != null) {
                Log.e("robin", "onUnLockEventAttached " + resourcePackageV2.getId());
                ResourceUnlockUtil.openLocalLock(resourcePackageV2.getResourceInfo());
            }
        }
    }

    public void jumpToUseResource(ShopResourcePackageV2 mShopResourcePackageV2) {
        if (mShopResourcePackageV2 != null) {
            // In single-category mode the resource goes out on EventBus with action 2 and the
            // activity finishes without setting a result. Otherwise a result intent is built for
            // the matching editor.
            if (mViewMode.isShowSingleCategory()) {
                int category = mShopResourcePackageV2.getCategory();
                // Collage packages (category 9) are named by their localized description; other
                // categories use the event name.
                String eventName = category == 9 ? (new LocalizedString(mShopResourcePackageV2.getDescription()).getString()) : mShopResourcePackageV2.getEventname();
                ResourceInfo assetInfo = mShopResourcePackageV2.getResourceInfo().setAction(2).setResourceName(eventName);
                mConfig.setUseFilterResFromShop(true);
                EventBus.getDefault().post(assetInfo);
            } else {
                Intent intent = new Intent();
                intent.putExtra("packageCategoryId", mShopResourcePackageV2.getCategory());
                switch (mShopResourcePackageV2.getCategory()) {
                    case 4:
                        // A filter bundled in assets is read from its assets path; otherwise the
                        // downloaded local path is used. If no category is found for that path,
                        // the switch exits early and the result still carries only
                        // packageCategoryId.
                        String path = ResourceUtil.isResourceInAssert(this, mShopResourcePackageV2)
                                ? ResourceUtil.getAssetsPath(mShopResourcePackageV2)
                                : ResourceUtil.getResourceLocalPath(mShopResourcePackageV2);
                        FilterCategory filterCategory = FilterFactory.getCategoryByPath(path);
                        if (filterCategory == null) {
                            break;
                        }

                        Filter filter = null;
                        if (filterCategory.getFilters() != null) {
                            filter = filterCategory.getFilters().get(0);
                        }

                        CameraConfig cameraConfig = CameraConfig.getInstance(getApplicationContext());
                        if (filter != null) {
                            cameraConfig.setLastFilterIndex(FilterFactory.getFilterIndex(filter));
                            UpdateUtil.isFirstUpdate(getApplicationContext(), UpdateUtil.FILTERLIST);
                        }

                        intent.setClass(this, CameraActivity.class);
                        intent.putExtra("shopNewFilterEn", true);
                        break;

                    case 16:
                        intent.setClass(this, MKCameraActivity.class);

                        OnEvent_2_51.onEventWithArgs(this, "shop_photobooth_use", "photobooth_id", "" + mShopResourcePackageV2.getId());
                        intent.putExtra("simple_resfolder_name", mShopResourcePackageV2.getEventname());
                        break;

                    case 7:
                        OnEvent_2_51.onEventWithArgs(this, "shop_sticker_detail_use", "sticker_id", "" + mShopResourcePackageV2.getId());
                        intent.setClass(this, GalleryActivity.class);
                        intent.putExtra("go_to_sticker", true);
                        intent.putExtra("sticker_type", mShopResourcePackageV2.getEventname());
                        // The Router-built intent replaces the one aimed at GalleryActivity, and
                        // putExtras carries over the category and sticker extras.
                        intent = Router.getInstance().build("gallery")
                                .putExtras(intent)
                                .getIntent(this);
                        break;

                    case 9:
                        intent.setClass(this, GalleryCollageActivity.class);
                        String title = new LocalizedString(mShopResourcePackageV2.getDescription()).getString();
                        intent.putExtra("the_number_of_collage_limit_desc", title);
                        int number = TemplateCollageCategory.getCellCountFromTitle(title);
                        intent.putExtra("the_number_of_collage_limit", number);
                        OnEvent_2_51.onEventWithArgs(this, "shop_collage_use", "shop_collage_id", title);
                        break;
                }
                // The result is set for any category, even one the switch did not match.
                setResult(RESULT_OK, intent);
            }
            // Both branches finish the activity; a null package leaves it open.
            finish();
        }
    }

    @Override
    public boolean canLoadAd() {
        // canShowAd uses the same VIP rule, so loading and showing are always allowed or refused
        // together.
        return !mConfig.isVipAds();
    }

    @Override
    public boolean canShowAd() {
        return !mConfig.isVipAds();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.shop.ShopActivity");
        super.onStart();
    }
}
