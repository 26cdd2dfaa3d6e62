/*
 * Drives the camera screen's controls on top of CaptureBaseViewMode. It inflates the top bar and
 * the pop-up more list, and wires their buttons either to one shared click listener or to per-item
 * listeners. It keeps collage selection, flash, delay, blur, vignette and touch-capture state in
 * step with CameraActivity fields and with the CameraConfig, CommonConfig and collage settings
 * stores. The constructor cleans the filter list once after an update, then
 * initCameraViewModeControl builds the controls in an order its later steps rely on. Selecting a
 * collage pushes its cell images and aspect ratio to the activity's views and restyles the screen
 * when the 16:9 state changes. The more list hides itself 3 seconds after the last interaction
 * through one shared runnable.
 */
package com.ixvoro.beauty.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.beauty.setting.SettingActivity;
import com.ixvoro.beauty.thumbnail.ThumbnailController;
import com.ixvoro.beauty.viewmode.CaptureBaseViewMode;
import com.ixvoro.beauty.viewmode.CollageRecyclerAdapter;
import com.ixvoro.collage.Collage;
import com.ixvoro.collage.CollageFactory;
import com.ixvoro.collage.CollageFactory.CollageFactoryRefreshListener;
import com.ixvoro.collage.CollageListItemView;
import com.ixvoro.event.EventActivity;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterCategory;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.filter.FilterSurface;
import com.ixvoro.filter.FilterView;
import com.ixvoro.onevent.OnEvent_2_33;
import com.ixvoro.onevent.OnEvent_2_42;
import com.ixvoro.onevent.OnEvent_2_70;
import com.ixvoro.stat.StatApi;
import com.ixvoro.update.UpdateUtil;
import com.ixvoro.util.CommonConfig;
import com.ixvoro.util.CommonUtil;
import com.ixvoro.util.CompatibilityUtil;
import com.ixvoro.util.DensityUtil;
import com.ixvoro.util.ScreenSizeUtil;
import com.cam001.filter.BlingEffect;

import java.util.HashMap;
import java.util.List;

public class CameraViewNewMode extends CaptureBaseViewMode implements CollageFactoryRefreshListener {

    /**
     * Flash icons for the front camera, indexed by mActivity.flashIndex with 0 for off and 1 for
     * on, matching mSwitchValues; applyThemeStyle overwrites the entries in place.
     */
    private int[] mFlashFrontRes = {R.drawable.fill_light_off_selecor, R.drawable.fill_light_on_pressed};
    /**
     * Back-camera counterpart of mFlashFrontRes with the same indexing; without flash support the
     * code uses entry 0 or a disabled icon instead.
     */
    private int[] mFlashBackRes = {R.drawable.flash_close_selecor, R.drawable.flash_open_pressed};
    /**
     * Starting icons of the more-list items in TOUCH_SCREEN, DELAY_TIME, SETTING order;
     * initMoreListResource replaces the first two from saved config before the buttons read them.
     */
    private int[] mMoreListRes = {R.drawable.touch_screen_selector, R.drawable.delay_time_close, R.drawable.setting_selector};
    /**
     * mDelayTimeRes, mCaptureDelayRes and mDelayTimeValues are parallel: index i gives the menu
     * icon, the preview indicator icon and the delay in seconds, so index 2 is the 5 second delay.
     */
    public int[] mDelayTimeRes = {R.drawable.delay_time_close, R.drawable.delay_time_three, R.drawable.delay_time_five, R.drawable.delay_time_ten};
    /**
     * Entry 0 is resource id 0, so with no delay the indicator is given resource id 0.
     */
    public int[] mCaptureDelayRes = {0, R.drawable.capture_delay_3, R.drawable.capture_delay_5, R.drawable.capture_delay_10};
    public int[] mMoreBtnRes = {R.drawable.camera_more_selector, R.drawable.camera_more_pressed};
    public int[] mEventBtnRes = {R.drawable.event_icon_selecor};
    private int[] mSwitchBtnRes = {R.drawable.camera_switch_selector};
    private int[] mHomeBtnRes = {R.drawable.ic_home_selector};
    /**
     * Delay seconds stored in CameraConfig; getDelayTimeResourceIndex maps a stored value back to
     * its index.
     */
    public int[] mDelayTimeValues = {0, 3, 5, 10};
    public int[] mTouchScreenRes = {R.drawable.touch_screen_selector, R.drawable.touch_screen_pressed};
    /**
     * Passed to setFlashMode and compared in the touch toggle, indexed like the flash arrays.
     */
    public String[] mSwitchValues = {"off", "on"};

    /**
     * Positions in mMoreListRes, mMoreIdRes and imageBtn, and the cases of the more-list item
     * listener.
     */
    private static final int TOUCH_SCREEN = 0;
    private static final int DELAY_TIME = 1;
    private static final int SETTING = 2;
    /**
     * View ids of the more-list items, parallel to mMoreListRes.
     */
    private int[] mMoreIdRes = {R.id.touch_capter_image, R.id.delay_time_image, R.id.main_setting_image};

    /**
     * Filled by initMoreList; updateRotationUI walks it without null checks, so rotation must not
     * be applied before initialisation.
     */
    private RotateImageView[] imageBtn = new RotateImageView[mMoreListRes.length];

    public RotateImageView mHomeBtn;
    public RotateImageView mPhotoBtn;
    public RotateImageView mCollageBtn;
    public RotateImageView mShopBtn;

    public RotateImageView mFlashBtn;
    public RotateImageView mSwitchBtn;
    public RotateImageView mMoreBtn;
    public boolean isEvent = true;
    /**
     * Last 16:9 state seen by selectCollage, which restyles only when it flips; since it starts
     * false, a first non-16:9 collage causes no restyle.
     */
    public boolean mLastHdRatio = false;
    /**
     * Makes selectCollage register the preview size listener only once.
     */
    private boolean mSizeListenerAdded = false;
    /**
     * Locked collage the user tapped; resume selects it when unlockState and unlockType are both
     * 1.
     */
    protected Collage pendingCollage;
    private double mAspectRatio = 0;

    private Runnable mTopMoreHideRunnable;
    private Animation mTopMoreShowAnim = null, mTopMoreHideAnim = null;
    /**
     * True while the hide animation runs, so hideTopMoreList does not start it a second time.
     */
    private boolean isHidingTopMore = false;

    public CameraActivity mActivity;

    /**
     * Persistent camera settings used here: last filter index, delay timer and touch-capture flag.
     */
    CameraConfig cameraConfig;

    /**
     * Calls the base constructor first. Only on the first run after a filter list update does it
     * remove the art category and the Smoke filter from FilterFactory, set the last filter index
     * to the favourites count and save. Controls are built last, once cameraConfig and mActivity
     * are set.
     */
    public CameraViewNewMode(CameraActivity activity, FilterView filterView) {
        super(activity,filterView, 1);
        cameraConfig = CameraConfig.getInstance(activity.getApplicationContext());
        this.mActivity = activity;
        if (UpdateUtil.isFirstUpdate(mActivity.getApplicationContext(), UpdateUtil.FILTERLIST)) {
            // The lookups use freshly built instances, so contains and remove match through the
            // equals methods of Filter and FilterCategory.
            Filter smoke = new Filter(mActivity, "filters/art/Smoke");
            Filter smoke1 = new Filter(mActivity, "filters/art/Smoke");
            if(FilterFactory.getCategory().contains(new FilterCategory(mActivity, "filters/art"))) {
                FilterFactory.getCategory().remove(new FilterCategory(mActivity, "filters/art"));
                if (FilterFactory.getFilters().contains(smoke))
                    FilterFactory.getFilters().remove(smoke);
                if (FilterFactory.getFilters().contains(smoke1))
                    FilterFactory.getFilters().remove(smoke1);
            }
            cameraConfig.setLastFilterIndex(FilterFactory.getFavoriteFilters().size());
            FilterFactory.save();
        }

        initCameraViewModeControl();
    }

    @Override
    public void resume() {
        // The pending collage is applied first with cell index 0 and no replace. Unless the index
        // lookup throws, selectCollage saves its index, so restoreCollageSelection below picks the
        // same entry. The base resume runs last.
        if (unlockState == 1 && unlockType == 1) {
            mActivity.mClgIndex = 0;
            mActivity.mClgReplace = false;
            selectCollage(pendingCollage, false);
        }

        restoreCollageSelection();

        // Hidden at once rather than animated, so the more list is closed when the screen comes
        // back.
        if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
            mTopMoreLayout.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.tag_new_btn_collage).setVisibility(View.GONE);
        super.resume();
    }

    /**
     * Re-selects the saved collage only when the list is not empty and still contains the
     * activity's current collage. The saved index is clamped: with 5 collages a saved 7 becomes 4
     * and -2 becomes 0. The list scrolls only for index 3 or more, and the adapter is refreshed
     * whenever it exists.
     */
    protected void restoreCollageSelection() {

        List<Collage> collages = CollageFactory.getInstance(mActivity.getApplication()).getCollages();

        if (collages.size() > 0 && collages.contains( mActivity.mCollage )) {
            int index = collageSettings.getLastCollageIndex();
            if (index < 0)
                index = 0;
            else if (index >= collages.size())
                index = collages.size() - 1;

            selectCollage(collages.get(index), false);
            if (mCollageRecyclerView != null && index >= 3)
                mCollageRecyclerView.scrollToPosition(index);
        }
        if (collageAdapter != null)
            collageAdapter.notifyDataSetChanged();
    }

    public void initCameraViewModeControl() {

        // Layouts are inflated into the base containers before any findViewById on them.
        // initMoreList fills imageBtn and the blur and vignette buttons. initCollageList sets
        // mActivity.mCollage and collageAdapter. This object registers for collage refreshes, and
        // destroy undoes that.
        View.inflate(mActivity, R.layout.view_mode_camera_top, topContainer);
        View.inflate(mActivity, R.layout.view_mode_top_camera_more_list, moreContainer);

        // The capture, photo, collage, flash, switch and more buttons share the listener field,
        // which dispatches on the view id.
        takePhotoBtn.setOnClickListener(listener);

        mPhotoBtn = photoContainer.findViewById(R.id.ctphoto);
        mPhotoBtn.setOnClickListener(listener);
        photoContainer.findViewById(R.id.ctphoto_rl).setVisibility(View.VISIBLE);
        brightLeftBtn = photoContainer.findViewById(R.id.civ_bright_left_btn);

        mCollageBtn = collageContainer.findViewById(R.id.camera_btn_collage);
        mCollageBtn.setOnClickListener(listener);
        collageContainer.findViewById(R.id.collage_rl).setVisibility(View.VISIBLE);

        mHomeBtn = topContainer.findViewById(R.id.camera_btn_home);
        mShopBtn = topContainer.findViewById(R.id.camera_btn_shop);
        topContainer.findViewById(R.id.camera_btn_shop_rl).setVisibility(View.GONE);
        topContainer.findViewById(R.id.tag_new_btn_shop).setVisibility(View.GONE);

        topContainer.findViewById(R.id.camera_btn_home_rl).setVisibility(View.VISIBLE);

        mHomeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "homebtn");
                mActivity.finish();
            }
        });

        // A start from a capture intent removes the home and shop slots, and a start from the web
        // also hides the collage entry.
        if (mActivity.isStartFromCaptureIntent) {
            // INVISIBLE rather than GONE, so the shop button keeps its space.
            mShopBtn.setVisibility(View.INVISIBLE);
            topContainer.findViewById(R.id.camera_btn_home_rl).setVisibility(View.GONE);
            topContainer.findViewById(R.id.camera_btn_shop_rl).setVisibility(View.GONE);
            if (mActivity.isFromWeb) {
                collageContainer.findViewById(R.id.collage_rl).setVisibility(View.GONE);
            }
        }

        if (!appConfig.isFeatureUsedAfterUpdate("shop_AAA_new")) {
        }

        mFlashBtn = topContainer.findViewById(R.id.camera_btn_flash);
        // The back camera uses the saved flash index only when flash is supported and entry 0
        // otherwise; the front camera always uses the saved index.
        mFlashBtn.setImageResource((mActivity.cameraFacing == 0 ?
                mFlashBackRes[appConfig.isSupportFalsh ? mActivity.flashIndex : 0]
                : mFlashFrontRes[mActivity.flashIndex]));
        mFlashBtn.setOnClickListener(listener);

        mSwitchBtn = topContainer.findViewById(R.id.camera_btn_switch);
        mSwitchBtn.setOnClickListener(listener);
        // With a single camera the switch stays disabled; enableAllButton and applyThemeStyle
        // repeat this check.
        if (Camera.getNumberOfCameras() < 2) {
            mSwitchBtn.setEnabled(false);
        }

        mMoreBtn = topContainer.findViewById(R.id.camera_more_image);
        mMoreBtn.setOnClickListener(listener);

        // The new-feature point is hidden when getCameraTopMoreValue is false; clicking the more
        // button also hides it and stores false under camera_top_more.
        if (!appConfig.getCameraTopMoreValue()) {
            topContainer.findViewById(R.id.camera_top_more_new_point).setVisibility(View.INVISIBLE);
        }

        // Capture-intent starts get no thumbnail controller here, and setLastPictureThumb skips
        // its work while thumbnailController is null.
        if (mActivity.isStartFromCaptureIntent) {
            mPhotoBtn.setEnabled(false);
            photoContainer.findViewById(R.id.ctphoto_rl).setVisibility(View.GONE);
        } else {
            thumbnailController = new ThumbnailController(mActivity.getResources(), mPhotoBtn, mActivity.mContentResolver);
            thumbnailController.setLastImageButton(mPhotoBtn);
        }

        initFromCameraConfig();

        initMoreList();

        // Collage list view
        initCollageList();
        CollageFactory.getInstance(appConfig.appContext).addRefreshListener(this);


        // SAVE_MASK is a static field, so this value holds for every user of BlingEffect in the
        // process.
        BlingEffect.SAVE_MASK = false;

        setFilter(cameraConfig.getLastFilterIndex(), 1);

        // getStartCollageIndex returns 0 here, so nothing is posted unless a subclass overrides
        // it. The index is applied through the handler, so it takes effect after the current
        // initialisation has finished.
        final int startIndex = getStartCollageIndex();
        if (startIndex > 0) {
            mActivity.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    collageAdapter.setCollageIndex(startIndex);
                }
            });
        }
    }

    /**
     * Hook for subclasses; a value above 0 makes initCameraViewModeControl select that collage
     * after setup.
     */
    protected int getStartCollageIndex() {
        return 0;
    }

    /**
     * Rotates the on-screen controls to the given orientation.
     */
    public void updateRotationUI(int degree) {
        // The single buttons are null-checked, but imageBtn and extraRotateBtns are indexed
        // directly, so this relies on initMoreList and the base setup having filled them.
        if (mPhotoBtn != null)
            mPhotoBtn.setOrientation(degree, true);
        if (mCollageBtn != null)
            mCollageBtn.setOrientation(degree, true);
        if (mShopBtn != null)
            mShopBtn.setOrientation(degree, true);
        if (mFlashBtn != null)
            mFlashBtn.setOrientation(degree, true);
        if (mSwitchBtn != null)
            mSwitchBtn.setOrientation(degree, true);
        if (mMoreBtn != null)
            mMoreBtn.setOrientation(degree, true);
        if (mHomeBtn != null)
            mHomeBtn.setOrientation(degree, true);
        if (delayIndicator != null)
            delayIndicator.setOrientation(degree, true);
        if (mShuffleBtn != null)
            mShuffleBtn.setOrientation(degree, true);
        if (mFilterBtn != null)
            mFilterBtn.setOrientation(degree, true);
        if (mBlurBtn != null) {
            mBlurBtn.setOrientation(degree, true);
        }
        if (mVignetteBtn != null) {
            mVignetteBtn.setOrientation(degree, true);
        }
        if (mBeautifyLevelBtn != null) {
            mBeautifyLevelBtn.setOrientation(degree, true);
        }

        for (int i = 0; i < mMoreListRes.length; i++) {
            imageBtn[i].setOrientation(degree, true);
        }

        for (int i = 0; i < extraBtnRes.length; i++) {
            extraRotateBtns[i].setOrientation(degree, true);
        }

        if (mActivity.mDelayTimerView != null) {
            mActivity.mDelayTimerView.setOrientation(degree);
        }
        if (rotatableView != null) {
            rotatableView.setRotation(degree);
        }
        if (previewRotationView != null) {
            // A multi-cell collage keeps the preview at rotation 0, while a single-cell preview
            // follows the device degree.
            if (mActivity.mCollage != null && mActivity.mCollage.getCellsCount() > 1) {
                previewRotationView.setPreviewRotation(0);
            } else {
                previewRotationView.setPreviewRotation(degree);
            }
        }
    }

    /**
     * Each case may set statEvent, which is reported once at the end. Cases that return early
     * report nothing.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String statEvent = null;

            // May be null while the root view is detached; the blur and vignette cases then skip
            // re-arming the auto-hide.
            Handler handler = rootView.getHandler();

            switch (v.getId()) {
                case R.id.camera_more_image:
                    // Toggles the more list and clears its new-feature point permanently through
                    // the stored preference.
                    if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
                        hideTopMoreList();
                    } else {
                        showTopMoreList();
                    }
                    topContainer.findViewById(R.id.camera_top_more_new_point).setVisibility(View.INVISIBLE);
                    appConfig.setPreferenceValue("camera_top_more", false);
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "setting");
                    statEvent = "camera_click_more";
                    break;
                case R.id.camera_btn_shop:
                    View tagView = rootView.findViewById(R.id.tag_new_btn_shop);
                    if (tagView.getVisibility() == View.VISIBLE) {
                        tagView.setVisibility(View.GONE);
                        appConfig.useFeature("shop_AAA_new");
                    }
                    Intent intent = new Intent(mActivity, EventActivity.class);
                    mActivity.startActivityForResult(intent, 1);
                    statEvent = "camera_click_event";
                    break;
                case R.id.camera_btn_collage:
                    // A second tap closes the open list by resetting the area above the bottom bar
                    // with showAboveBottomView(0).
                    if (mCollageRecyclerView.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showCollageList();
                        View tagNewView = rootView.findViewById(R.id.tag_new_btn_collage);
                        if (tagNewView.getVisibility() == View.VISIBLE) {
                            tagNewView.setVisibility(View.GONE);
                            appConfig.useFeature("collage_new");
                        }
                    }
                    statEvent = "camera_click_collage";
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "collage");
                    break;
                case R.id.camera_btn_flash:
                    hideAllMenusExceptShuffle();
                    // Advances flashIndex through nextIndex with 1 as the last valid index, then
                    // shows the icon for the current facing.
                    mActivity.flashIndex = nextIndex(mActivity.flashIndex, mFlashFrontRes.length - 1);
                    mFlashBtn.setImageResource((mActivity.cameraFacing == 0 ?
                            mFlashBackRes[mActivity.flashIndex]
                            : mFlashFrontRes[mActivity.flashIndex]));
                    // Some phones need special handling to turn on the front flash
                    if (mActivity.cameraFacing == 1
                            && CompatibilityUtil.toAdaptationPhoneFrontFlash()
                            && (mSwitchValues[mActivity.flashIndex]).equals("on")) {
                        mActivity.setJ7();
                    } else {
                        mActivity.setFlashMode(mSwitchValues[mActivity.flashIndex]);
                    }
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "flashbtn");
                    statEvent = "camera_click_flash";
                    break;
                case R.id.camera_btn_switch:
                    // Ignored during a delay countdown or a switch in progress. The flash icon is
                    // set for the facing being switched to: switching from back to front shows the
                    // front icons with the button enabled, and the reverse depends on flash
                    // support.
                    if (!mActivity.mDelayCapture.isDelayCapturing()) {
                        hideAllMenusExceptShuffle();
                        if (mActivity.isSwitchingCamera())
                            return;
                        if (mActivity.cameraFacing == 0) {
                            mFlashBtn.setImageResource(mFlashFrontRes[mActivity.flashIndex]);
                            mFlashBtn.setEnabled(true);
                        } else {
                            mFlashBtn.setImageResource(mFlashBackRes[appConfig.isSupportFalsh ? mActivity.flashIndex : 0]);
                            mFlashBtn.setEnabled(appConfig.isSupportFalsh);
                        }
                        statEvent = "camera_click_switchcamera";
                        mActivity.doSwitchCamera();
                        OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "switchcamera");
                    }
                    break;
                case R.id.takePic:
                    takePicture();
                    // The fast-selfie value only picks the reported argument here; the capture
                    // button image is handled in setTakePhotoButtonStatus.
                    if (mActivity.getFastSelfieValue()) {
                        OnEvent_2_33.onEventWithArgs(mActivity, "camera_click_capture_part2", "fastSelfie", "on");
                    } else {
                        OnEvent_2_33.onEventWithArgs(mActivity, "camera_click_capture_part2", "fastSelfie", "off");
                    }
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "capture");
                    break;
                case R.id.ctphoto:
                    hideAllMenusExceptShuffle();
                    gotoGallery();
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "option", "gallery");
                    statEvent = "camera_click_gallery";
                    break;
                case R.id.ctvignette:

                    // Blur and vignette share one pattern. They are ignored while paused,
                    // processing or switching; otherwise they re-arm the 3 second auto-hide. The
                    // new state comes from the CommonConfig flag read before the flip, and it is
                    // applied to the filter view and the icon.
                    if (mActivity.mPause || isProcessing || mActivity.isSwitchingCamera()) {
                        return;
                    }
                    if (handler != null) {
                        handler.removeCallbacks(mTopMoreHideRunnable);
                        handler.postDelayed(mTopMoreHideRunnable, 3000);
                    }

                    mActivity.mFilterView.getVignette();
                    if (!CommonConfig.getInstance(mActivity).getIsVignette()) {
                        showProgressText(mActivity.getResources().getString(R.string.vignette_hint_open), 25);
                        mActivity.mFilterView.setVignette(1);
                        mVignetteBtn.setImageResource(R.drawable.vignette_pressed);
                    } else {
                        showProgressText(mActivity.getResources().getString(R.string.vignette_hint_close), 25);
                        mActivity.mFilterView.setVignette(0);
                        mVignetteBtn.setImageResource(R.drawable.shade_corner_selector);
                    }
                    // The flag is flipped after the branch, so it always ends opposite to the
                    // value the branch read.
                    CommonConfig.getInstance(mActivity).setIsVignette(!CommonConfig.getInstance(mActivity).getIsVignette());
                    statEvent = "camera_click_vignette";
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "setting", "2");
                    break;
                case R.id.ctblur:

                    if (mActivity.mPause || isProcessing || mActivity.isSwitchingCamera()) {
                        return;
                    }
                    if (handler != null) {
                        handler.removeCallbacks(mTopMoreHideRunnable);
                        handler.postDelayed(mTopMoreHideRunnable, 3000);
                    }

                    mActivity.mFilterView.getBlur();
                    if (!CommonConfig.getInstance(mActivity).getIsBlur()) {
                        showProgressText(mActivity.getResources().getString(R.string.blur_hint_open), 25);
                        mActivity.mFilterView.setBlur(1);
                        mBlurBtn.setImageResource(R.drawable.blur_pressed);
                    } else {
                        mActivity.mFilterView.setBlur(0);
                        mBlurBtn.setImageResource(R.drawable.blur_selector);

                        showProgressText(mActivity.getResources().getString(R.string.blur_hint_close), 25);
                    }
                    CommonConfig.getInstance(mActivity).setIsBlur(!CommonConfig.getInstance(mActivity).getIsBlur());
                    statEvent = "camera_click_blur";
                    OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "setting", "1");

                    break;
                default:
                    break;
            }
            if (statEvent != null) {
                StatApi.onEvent(appConfig.appContext, statEvent);
            }
        }
    };

    public boolean isLowDpi = false;

    /**
     * Applies the style for the flag. When low-dpi mode is on, ensureAspectRatio then restyles
     * from the current collage cell ratio, so the final style depends on that ratio;
     * mActivity.mCollage must be set by then.
     */
    public void lowDpiUi(boolean isLowDpi) {
        this.isLowDpi = isLowDpi;
        applyThemeStyle(isLowDpi);
        if (this.isLowDpi) {
            ensureAspectRatio(mActivity.mCollage.getAspectRatio(mActivity.mClgIndex));
        }
    }

    /**
     * Rewrites the shared icon arrays in place, so the listener, enableAllButton and
     * refreshFlashIcon use the chosen set until the next call. dark selects the white icon
     * variants and a top background; false restores the default icons and clears the background
     * with resource 0. The second flash entries get the same drawables in both branches.
     */
    protected void applyThemeStyle(boolean dark) {
        if (dark) {
            mFlashFrontRes[0] = R.drawable.fill_light_off_white_selecor;
            mFlashFrontRes[1] = R.drawable.fill_light_on_pressed;
            mFlashBackRes[0] = R.drawable.flash_close_white_selecor;
            mFlashBackRes[1] = R.drawable.flash_open_pressed;
            mMoreBtnRes[0] = R.drawable.camera_more_white_selector;
            mMoreBtnRes[1] = R.drawable.camera_more_pressed;
            mEventBtnRes[0] = R.drawable.event_icon_white_selector;
            mSwitchBtnRes[0] = R.drawable.camera_switch_white_selector;
            mHomeBtnRes[0] = R.drawable.ic_home_white_selector;
            topContainer.setBackgroundResource(R.drawable.camera_top_white_background);
        } else {
            mFlashFrontRes[0] = R.drawable.fill_light_off_selecor;
            mFlashFrontRes[1] = R.drawable.fill_light_on_pressed;
            mFlashBackRes[0] = R.drawable.flash_close_selecor;
            mFlashBackRes[1] = R.drawable.flash_open_pressed;
            mMoreBtnRes[0] = R.drawable.camera_more_selector;
            mMoreBtnRes[1] = R.drawable.camera_more_pressed;
            mEventBtnRes[0] = R.drawable.event_icon_selecor;
            mSwitchBtnRes[0] = R.drawable.camera_switch_selector;
            mHomeBtnRes[0] = R.drawable.ic_home_selector;
            topContainer.setBackgroundResource(0);
        }
        mMoreBtn.setImageResource(mMoreBtnRes[0]);

        refreshFlashIcon();
        // A device with a single camera also gets the disabled switch icon here.
        if (Camera.getNumberOfCameras() < 2) {
            mSwitchBtn.setEnabled(false);
            mSwitchBtn.setImageResource(R.drawable.camera_switch_disable);
        } else {
            mSwitchBtn.setImageResource(mSwitchBtnRes[0]);
        }
        mHomeBtn.setImageResource(mHomeBtnRes[0]);
    }

    private void initFromCameraConfig() {
        // Does nothing while mDelayCapture is still null; the delay item listener makes the same
        // null check.
        if (mActivity.mDelayCapture != null) {
            mActivity.mDelayCapture.setDelayCaptureTime(cameraConfig.getDelayCaptureTimer());

        }
    }

    public void setLastPictureThumb(Uri uri, Bitmap bitmap) {
        // Without a controller nothing changes; with a controller, a missing uri or bitmap falls
        // back to the default photo icon.
        if (thumbnailController != null) {
            if (uri != null && bitmap != null) {
                thumbnailController.setData(uri, bitmap, false);
            } else {
                mPhotoBtn.setImageResource(R.drawable.ct_photo_select);
            }
        }
    }

    protected void initCollageList() {

        // The views are looked up before the empty check, so an empty collage list returns with
        // collageAdapter left as it was.
        mCollageRecyclerView = rootView.findViewById(R.id.collage_recyclerView_view);
        collageIndicator = rootView.findViewById(R.id.camera_collage_indicator);

        if (appConfig.isFeatureUsedAfterUpdate("collage_new")) {
        }

        List<Collage> collages = CollageFactory.getInstance(appConfig.appContext).getCollages();
        if (collages.size() == 0) {
            return;
        }
        // The saved index is clamped as in restoreCollageSelection, but a collage whose path
        // equals the activity's current one wins: a saved 2 with the current collage at position 5
        // gives 5. A new adapter replaces any earlier one, which is how onCollageFactoryRefresh
        // rebuilds the list.
        int index = collageSettings.getLastCollageIndex();
        if (index < 0)
            index = 0;
        else if (index >= collages.size())
            index = collages.size() - 1;

        if (this.mActivity.mCollage != null) {
            for (int i = 0; i < collages.size(); i++) {
                if (collages.get(i).getPath().equals(this.mActivity.mCollage.getPath())) {
                    index = i;
                    break;
                }
            }
        }
        this.mActivity.mCollage = collages.get(index);
        // Captured for the unlock dialog, which therefore receives the index the list opened with,
        // not the tapped position.
        final int initialIndex = index;
        collageAdapter = new CollageRecyclerAdapter(mActivity, collages, index, new CollageListItemView.OnCollageClickListener() {
            @Override
            public void onNormalClick(Collage item) {
                // A normal tap resets the cell index and the replace flag before selecting, so
                // cell 0 drives the thumbnail and preview.
                mActivity.mClgIndex = 0;
                mActivity.mClgReplace = false;
                selectCollage(item, true);
                OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "collage", item.mRoot);
            }

            @Override
            public void onLockClick(Collage item) {
                // Kept so resume can select it. Only lock type 1 opens a dialog; other types just
                // log the click.
                pendingCollage = item;
                OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "collage", item.mRoot);
                switch (item.getLockType()) {
                    case 1:
                        showUnlockDialog(mActivity, R.string.share_to_unlock_collage_hint, initialIndex);
                        HashMap<String, String> eventObj = new HashMap<String, String>();
                        eventObj.put("event_name", "click locked collage");
                        StatApi.onEvent(appConfig.appContext, "share_to_unlock_collage", eventObj);
                        break;
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reversed for right-to-left languages.
        llm.setReverseLayout(CommonUtil.isRtlLanguage());
        mCollageRecyclerView.setLayoutManager(llm);
        mCollageRecyclerView.setAdapter(collageAdapter);
        // Scrolls only when the selected index is 3 or more.
        if (index >= 3) {
            mCollageRecyclerView.scrollToPosition(index);
        }
    }

    protected void selectCollage(Collage collage, boolean stat) {
        // Makes the collage current and pushes the thumbnail, emoji and cover of cell mClgIndex to
        // the indicator and the isometric view, then adapts the preview ratio. With stat set it
        // adds an analytics event. Three fixed paths log a ratio name. The index is saved for
        // restoreCollageSelection, and any exception from that lookup is ignored.
        mActivity.mCollage = collage;
        collageIndicator.setImageBitmap(mActivity.mCollage.createCellThumb(mActivity.mClgIndex));
        mActivity.mCollage.resetEmojis();
        mActivity.mIsometricView.setEmoji(mActivity.mCollage.createCellEmoji(mActivity.mClgIndex));
        mActivity.mIsometricView.setCover(mActivity.mCollage.createCellCover(mActivity.mClgIndex));

        ensureAspectRatio(mActivity.mCollage.getAspectRatio(mActivity.mClgIndex));
        if (collage != null) {
            boolean hdRatio = CommonUtil.is169Ratio((float) collage.getAspectRatio());
            if (mLastHdRatio != hdRatio) {
                mLastHdRatio = hdRatio;
                mActivity.mRatioTransView.setVisibility(View.VISIBLE);
                // The size listener is added once, at the first 16:9 change. Every size change
                // reschedules message 32770 for 500 ms later, after removing any pending copy, so
                // only one stays queued.
                if (!mSizeListenerAdded) {
                    mSizeListenerAdded = true;
                    mActivity.mPreviewLayoutManager.addonSizeChangeListener(new FilterSurface.onSizeChangedListener() {

                        @Override
                        public void onSizeChanged() {
                            mActivity.mHandler.removeMessages(32770);
                            mActivity.mHandler.sendEmptyMessageDelayed(32770, 500);
                        }
                    });
                }
                // The rest of this block swaps the collage, filter and beauty-level icons and the
                // bottom and filter-list backgrounds between transparent for 16:9 and a fixed
                // color. The collage list background is only changed when switching to 16:9.
                mActivity.mPreviewLayoutManager.setRatio(hdRatio);
                mCollageBtn.setImageResource(hdRatio ? R.drawable.collage_hd_selector : R.drawable.collage_selector);
                mFilterBtn.setImageResource(hdRatio ? R.drawable.camera_filter_btn_hd_selector : R.drawable.camera_filter_btn_selector);
                // The current beautifyLevel is re-read from the newly chosen icon set, so the icon
                // matches the new style.
                beautifyLevelIcons = hdRatio ? hdLevelIcons : levelIcons;
                mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
                bottomBackground.setBackgroundColor(hdRatio ? android.graphics.Color.TRANSPARENT
                        : android.graphics.Color.parseColor("#B3ffffff"));
                mFilterListLayout.setBackgroundColor(hdRatio ? android.graphics.Color.TRANSPARENT
                        : android.graphics.Color.parseColor("#B3ffffff"));
                if (hdRatio) {
                    mCollageRecyclerView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
            }
        }

        if (stat) {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("collage_path", mActivity.mCollage.getPath());
            event.put("water_mark", "" + appConfig.getWaterMarkIndex());
            event.put("cell_count", "" + mActivity.mCollage.getCellsCount());
            StatApi.onEvent(appConfig.appContext, "camera_select_collage", event);
        }
        String collagePath = mActivity.mCollage.getPath() ;
        String ratioNameUsed = null ;
        if(collagePath != null ){
            // Only these three paths map to a ratio name; any other collage logs no
            // preview_ratio_use event.
            if(collagePath.equals("collage/1_1_1_1")){
                ratioNameUsed = "1x1" ;
            }
            else if(collagePath.equals("collage/4_3_1_1")){
                ratioNameUsed = "4x3" ;
            }
            else if(collagePath.equals("collage/16_9_1_1")){
                ratioNameUsed = "16x9" ;
            }
            if(ratioNameUsed!=null){
                OnEvent_2_42.onEventWithArgs(mActivity.getApplicationContext(), "preview_ratio_use","rateo_name" ,ratioNameUsed );
            }
        }
        try {
            this.collageSettings.setLastCollageIndex(CollageFactory.getInstance(mActivity.getApplication()).getCollageIndex(collage));
        } catch (Exception e) {

        }

    }

    /**
     * Stores the ratio and starts the isometric view with it. In low-dpi mode it also picks the
     * style: a ratio of 0.87 or more, such as 1.0, gives the default icons, while 0.75 gives the
     * white variants.
     */
    public void ensureAspectRatio(double ratio) {
        mAspectRatio = ratio;
        mActivity.mIsometricView.start((float) ratio);

        if (isLowDpi) {
            if (ratio >= 0.87) {
                applyThemeStyle(false);
            } else {
                applyThemeStyle(true);
            }
        }
    }

    @Override
    protected void resetMenus() {
        // Adds the collage list and more list to the base reset. hideTopMoreList animates, so the
        // more list is gone only after its animation ends.
        super.resetMenus();
        mCollageRecyclerView.setVisibility(View.GONE);
        mCollageBtn.setSelected(false);
        hideTopMoreList();
    }

    @Override
    public int setFilter(int filterIndex, int options) {
        return super.setFilter(filterIndex, options);
    }

    @Override
    public void pause() {
        super.pause();
        // Drops any message 32770 the size listener queued, so it does not arrive while paused.
        mActivity.mHandler.removeMessages(32770);

    }

    @Override
    public void destroy() {
        super.destroy();
        // Also unregisters from CollageFactory, pairing with the registration in
        // initCameraViewModeControl, so later refreshes do not rebuild this list.
        mActivity.mHandler.removeMessages(32770);
        CollageFactory.getInstance(appConfig.appContext).removeRefreshListener(this);
    }

    @Override
    public void initFilterRecycler(){

        super.initFilterRecycler();
    }

    private void initMoreList() {
        // Tapping the list background runs the hide runnable at once. Each item shares a listener
        // that ignores taps while paused, processing or switching and otherwise re-arms the 3
        // second auto-hide. Saved blur and vignette states are shown and applied to the filter
        // view at once.
        mTopMoreLayout = moreContainer.findViewById(R.id.bottom_more_list);
        mTopMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopMoreHideRunnable.run();
            }
        });

        mTopMoreShowAnim = AnimationUtils.loadAnimation(appConfig.appContext, R.anim.camera_more_list_show);
        mTopMoreHideAnim = AnimationUtils.loadAnimation(appConfig.appContext, R.anim.camera_more_list_hide);
        mTopMoreHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isHidingTopMore = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility becomes GONE only here, so the layout still reads VISIBLE during the
                // hide animation.
                mTopMoreLayout.setVisibility(View.GONE);
                isHidingTopMore = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mTopMoreHideRunnable = new Runnable() {
            @Override
            public void run() {
                // Skipped when already hidden, so a late auto-hide after a manual close does
                // nothing.
                if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
                    mTopMoreLayout.startAnimation(mTopMoreHideAnim);
                }
            }
        };

        // Must run before the loop below reads mMoreListRes.
        initMoreListResource();
        for (int i = 0; i < mMoreListRes.length; i++) {
            imageBtn[i] = mTopMoreLayout.findViewById(mMoreIdRes[i]);
            imageBtn[i].setImageResource(mMoreListRes[i]);
            final int clickIndex = i;
            imageBtn[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String statEvent = null;
                    String statId = null;
                    if (!mActivity.mPause && !isProcessing && !mActivity.isSwitchingCamera()) {
                        Handler handler = rootView.getHandler();
                        if (handler != null) {
                            handler.removeCallbacks(mTopMoreHideRunnable);
                            handler.postDelayed(mTopMoreHideRunnable, 3000);
                        }
                        switch (clickIndex) {
                            case TOUCH_SCREEN:
                                // touchIndex is taken before the flag flips: with touch capture on
                                // it is 0, so the off icon and the close hint show, then the flag
                                // becomes false.
                                int touchIndex = cameraConfig.getIsTouchCapture() ? 0 : 1;
                                imageBtn[clickIndex].setImageResource(mTouchScreenRes[touchIndex]);
                                cameraConfig.setIsTouchCapture(!cameraConfig.getIsTouchCapture());
                                if ((mSwitchValues[touchIndex]).equals("on")) {
                                    showProgressText(mActivity.getResources().getString(R.string.touch_screen_hint_open), 20);
                                } else {
                                    showProgressText(mActivity.getResources().getString(R.string.touch_screen_hint_close), 20);
                                }
                                statEvent = "camera_click_touchscreen";
                                statId = "3";
                                break;
                            case DELAY_TIME:
                                // From the stored seconds, e.g. 5 gives index 2, then nextIndex
                                // advances it with 3 as the last index. The icon, indicator,
                                // CameraConfig and DelayCapture all get that same entry.
                                int delayIndex = getDelayTimeResourceIndex();
                                delayIndex = nextIndex(delayIndex, mDelayTimeRes.length - 1);
                                imageBtn[clickIndex].setImageResource(mDelayTimeRes[delayIndex]);
                                delayIndicator.setImageResource(mCaptureDelayRes[delayIndex]);
                                cameraConfig.setDelayCaptureTimer(mDelayTimeValues[delayIndex]);

                                if (mActivity.mDelayCapture != null) {
                                    mActivity.mDelayCapture.setDelayCaptureTime(mDelayTimeValues[delayIndex]);
                                }
                                // A zero delay shows no hint.
                                if (mDelayTimeValues[delayIndex] > 0)
                                    showProgressText("" + mDelayTimeValues[delayIndex], 50);
                                statEvent = "camera_click_delaytime";
                                statId = "4";
                                break;
                            case SETTING:
                                Intent intent = new Intent(mActivity, SettingActivity.class);
                                // Request code 5; this item sets no statId, so no
                                // camerapage_option_click event is sent.
                                mActivity.startActivityForResult(intent, 5);
                                statEvent = "camera_click_setting";
                                break;
                        }
                        if (statEvent != null) {
                            StatApi.onEvent(appConfig.appContext, statEvent);
                        }
                        if (statId != null) {
                            OnEvent_2_70.onEventWithArgs(mActivity, "camerapage_option_click", "setting", statId);
                        }
                    }
                }
            });
        }

        mBlurBtn = mTopMoreLayout.findViewById(R.id.ctblur);
        mBlurBtn.setOnClickListener(listener);

        if (CommonConfig.getInstance(mActivity).getIsBlur()) {
            mBlurBtn.setImageResource(R.drawable.blur_pressed);
            mActivity.mFilterView.setBlur(1.0f);
        }

        mVignetteBtn = mTopMoreLayout.findViewById(R.id.ctvignette);
        mVignetteBtn.setOnClickListener(listener);

        if (CommonConfig.getInstance(mActivity).getIsVignette()) {
            mVignetteBtn.setImageResource(R.drawable.vignette_pressed);
            mActivity.mFilterView.setVignette(1.0f);
        }

    }

    private void initMoreListResource() {
        // The touch item shows its pressed icon when touch capture is saved on; the delay item and
        // the preview indicator show the saved delay.
        if (cameraConfig.getIsTouchCapture()) {
            mMoreListRes[TOUCH_SCREEN] = R.drawable.touch_screen_pressed;
        }

        mMoreListRes[DELAY_TIME] = mDelayTimeRes[getDelayTimeResourceIndex()];
        delayIndicator.setImageResource(mCaptureDelayRes[getDelayTimeResourceIndex()]);
    }

    private void showTopMoreList() {
        // Only opens when hidden. It clears the area above the bottom bar first, then schedules
        // the 3 second auto-hide after removing any earlier copy.
        if (mTopMoreLayout.getVisibility() != View.VISIBLE) {
            showAboveBottomView(0);
            mTopMoreLayout.setVisibility(View.VISIBLE);
            mTopMoreLayout.startAnimation(mTopMoreShowAnim);

            Handler handler = rootView.getHandler();
            if (handler != null) {
                handler.removeCallbacks(mTopMoreHideRunnable);
                handler.postDelayed(mTopMoreHideRunnable, 3000);
            }
        }
    }

    private void hideTopMoreList() {
        // Posts the hide runnable instead of running it. It does nothing while a hide animation is
        // running or when the root view has no handler.
        if (mTopMoreLayout.getVisibility() == View.VISIBLE && !isHidingTopMore) {
            Handler handler = rootView.getHandler();
            if (handler != null) {
                handler.removeCallbacks(mTopMoreHideRunnable);
                handler.post(mTopMoreHideRunnable);
            }
        }
    }

    /**
     * Maps stored seconds to the array index: 3, 5 and 10 become 1, 2 and 3. Any other value,
     * including 0, is returned unchanged.
     */
    private int getDelayTimeResourceIndex() {
        int index = cameraConfig.getDelayCaptureTimer();
        switch (index) {
            case 3:
                index = 1;
                break;
            case 5:
                index = 2;
                break;
            case 10:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    @Override
    public void enableAllButton() {
        super.enableAllButton();
        mHomeBtn.setEnabled(true);
        mMoreBtn.setEnabled(true);
        mPhotoBtn.setEnabled(true);
        // The flash button is enabled for the front camera or when flash is supported. A back
        // camera without flash gets the disabled icon.
        mFlashBtn.setEnabled(appConfig.isSupportFalsh || mActivity.cameraFacing == 1);
        if (!appConfig.isSupportFalsh && mActivity.cameraFacing == 0) {
            mFlashBtn.setImageResource(R.drawable.flash_close_disable);
        } else {
            mFlashBtn.setImageResource((mActivity.cameraFacing == 0) ?
                    mFlashBackRes[mActivity.flashIndex]
                    : mFlashFrontRes[mActivity.flashIndex]);
        }

        // Switch enabling again depends on having at least two cameras.
        if (Camera.getNumberOfCameras() < 2) {
            mSwitchBtn.setEnabled(false);
            mSwitchBtn.setImageResource(R.drawable.camera_switch_disable);
        } else {
            mSwitchBtn.setEnabled(true);
            mSwitchBtn.setImageResource(mSwitchBtnRes[0]);
        }
    }

    @Override
    public void disEnableAllButton() {
        // Disables the same five buttons that enableAllButton re-enables, after the base set.
        super.disEnableAllButton();
        mFlashBtn.setEnabled(false);
        mSwitchBtn.setEnabled(false);
        mPhotoBtn.setEnabled(false);
        mMoreBtn.setEnabled(false);
        mHomeBtn.setEnabled(false);
    }

    @Override
    public void hideMenus() {
        hideTopMoreList();
        showAboveBottomView(0);
    }

    @Override
    public boolean isMenuVisible() {
        // mTopMoreLayout stays VISIBLE until its hide animation ends, so this can report true
        // mid-animation.
        return mTopMoreLayout.getVisibility() == View.VISIBLE
                || mCollageRecyclerView.getVisibility() == View.VISIBLE
                || super.isMenuVisible();
    }

    /**
     * Resets every menu this class and the base know, then keeps the shuffle button visible.
     */
    public void hideAllMenusExceptShuffle() {
        resetMenus();
        mShuffleBtn.setVisibility(View.VISIBLE);
    }

    protected void takePicture() {

        // Ignored while a picture is in progress. Menus close and the confirm and capture buttons
        // are disabled before focusAndCapture is posted, so the capture runs after this click
        // returns. Without a handler nothing is posted.
        if (mActivity.isTakingPic)
            return;

        hideAllMenusExceptShuffle();

        setConfirmButtonEnable(false);
        setTakePhotoButtonStatus(false);

        if (rootView.getHandler() != null) {
            rootView.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    mActivity.focusAndCapture();
                }
            });
        }
    }

    protected void gotoGallery() {
        // Opens the gallery route for result with request code 11, marking the entry as coming
        // from the gallery.
        Router.getInstance().build("gallery")
                .putExtra("enter_edit", "gallery")
                .putExtra("shareActivityCallFromGallery", 1)
                .exec(mActivity, 11);
    }

    public void refreshFlashIcon() {
        // Same icon rules as enableAllButton without touching the enabled state: a back camera
        // without flash shows the disabled icon.
        mFlashBtn.setImageResource((mActivity.cameraFacing == 0) ?
                (appConfig.isSupportFalsh ? mFlashBackRes[mActivity.flashIndex] : R.drawable.flash_close_disable)
                : mFlashFrontRes[mActivity.flashIndex]);
    }

    public void showCollageList() {
        // The selected state on the collage button marks the list as open; resetMenus clears it.
        showAboveBottomView(SHOW_COLLAGE_LIST);
        mCollageBtn.setSelected(true);
    }

    @Override
    public void backFromShop() {
        // Reselects the adapter's collage from the index CameraConfig saved, then scrolls to one
        // past the index held in collageSettings.
        super.backFromShop();
        int lastCollageIndex = CameraConfig.getInstance(mActivity.getApplication()).getLastCollageIndex();
        collageAdapter.setCollageIndex(lastCollageIndex);

        if (mCollageRecyclerView != null)
            mCollageRecyclerView.scrollToPosition(collageSettings.getLastCollageIndex() + 1);
    }

    @Override
    public void onCollageFactoryRefresh() {
        // Rebuilds the collage list and its adapter whenever the factory reports a refresh.
        initCollageList();
    }

    public void setBottomLayoutHeight(int height, int list_height, int bottomMargin) {
        RelativeLayout.LayoutParams lp = null;
        // The bottom margin on bottom_list_rl changes only when height is non-zero, smaller than
        // 111 dp in pixels, and the screen width is below 720. The list view then gets list_height
        // and a top margin of bottomMargin minus the sum: 300 - (100 + 80) = 120.
        if (DensityUtil.dip2px(mActivity, 111) > height
                && height != 0
                && ScreenSizeUtil.getScreenWidth() < 720) {
            RelativeLayout relativeLayout = rootView.findViewById(R.id.bottom_list_rl);
            lp = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            lp.bottomMargin = height;
            relativeLayout.setLayoutParams(lp);
        }
        lp = (RelativeLayout.LayoutParams) bottomListView.getLayoutParams();
        lp.height = list_height;
        lp.topMargin = bottomMargin - (height + list_height);
        bottomListView.setLayoutParams(lp);

    }

    public void jumpToCollage2() {
        // Selects a collage in the adapter by a fixed name string.
        collageAdapter.setCollage("1_1_2_2 _emoji");
    }

    public void setTakePhotoButtonStatus(boolean enabled) {
        // Only fast-selfie mode swaps the capture button image; otherwise the call has no effect.
        if (mActivity.getFastSelfieValue()) {
            takePhotoBtn.setImageResource(enabled ? R.drawable.paizhao_select : R.drawable.paizhao_pressed);
        }
    }
}
