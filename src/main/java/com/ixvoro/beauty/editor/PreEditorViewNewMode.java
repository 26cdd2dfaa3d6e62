/*
 * Drives the pre-editor screen shown after a capture or when another app hands in a photo. It
 * wires the top and bottom buttons, the beauty-level and filter panels, and the watermark picker
 * to PreEditorActivity, which performs the saving. One shared click listener routes the buttons by
 * view id. Save, share and the bottom capture button each end in PreEditorActivity.savePicture,
 * whose callback either reports the result, shows a toast or opens ShareActivity. The constructor
 * must set the filter index and beauty level before calling initPreEditorViewControl, because that
 * method reads both to pick icons and apply the filter.
 */
package com.ixvoro.beauty.editor;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceOrder;
import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.beauty.viewmode.CaptureBaseViewMode;
import com.ixvoro.beauty.widget.ResourcePurchaseUtil;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterView;
import com.ixvoro.onevent.OnEventKeys;
import com.ixvoro.onevent.OnEvent_2_18;
import com.ixvoro.onevent.OnEvent_2_21;
import com.ixvoro.onevent.OnEvent_2_61;
import com.ixvoro.onevent.OnEvent_2_70;
import com.ixvoro.share.ShareActivity;
import com.ixvoro.stat.StatApi;
import com.ixvoro.util.ClickUtil;
import com.ixvoro.util.CommonUtil;
import com.ixvoro.util.DensityUtil;
import com.cam001.filter.BlingEffect;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;
import com.ufotosoft.watermark.WatermarkRecyclerAdapter;
import com.ufotosoft.watermark.WatermarkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreEditorViewNewMode extends CaptureBaseViewMode {
    private ImageView mBackBtn;
    private ImageView mShareBtn;
    private ImageView mSaveBtn;
    private RelativeLayout mBottomBtnLayout;

    /**
     * Set by the constructor. When true, the share and save icons are hidden, the bottom bar is
     * not rebuilt, and the done and capture actions save directly instead of opening
     * ShareActivity.
     */
    private boolean isStartFromOtherApp = false;
    private ImageView mDailyStar;
    private Watermark watermark ;
    /**
     * imgRect holds the displayed image bounds. layoutRect spans the same horizontal range but the
     * full FilterView height. Both are filled by onImageLayoutDone and must exist before
     * refreshWatermarkImageLayout runs.
     */
    private Rect imgRect, layoutRect;
    /**
     * Adapter index of the last watermark picked in the list.
     */
    private int position;
    /**
     * True while a save started by the takePic, share_image or takePicture paths is running. The
     * click listener drops every tap until the save callback clears it.
     */
    private boolean isSaving = false;
    /**
     * Aspect passed in by the caller; lowDpiUi compares it exactly against 0.75 to choose the
     * white close icon.
     */
    private float mAspect = 0.75f;
    /**
     * Lock object for the isSaving read at the top of the click listener.
     */
    private Object mSyncSaveObject = new Object();
    /**
     * One listener for the buttons on this screen, dispatched on the clicked view id. Any case
     * that sets stat has it sent to StatApi after the switch.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignore any click while a save is in flight, so a second save or navigation cannot
            // start on top of it.
            synchronized (mSyncSaveObject) {
                if (isSaving) {
                    return;
                }
            }
            Log.d("PreEditor", "onClick");
            Map<String, String> map = new HashMap<>();
            String stat = null;
            switch (v.getId()) {
                case R.id.back_image:
                    mBackBtn.setImageResource(R.drawable.close_pressed);
                    try {
                        // An IllegalStateException from onBackPressed is printed and swallowed, so
                        // the statistics below still run.
                        activity.onBackPressed();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    stat = "preview_click_back";
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "cancel");
                    break;
                case R.id.takePic:
                    mShareBtn.setImageResource(R.drawable.done_pressed_top);
                    // Blocks further clicks until saveDone resets the flag. A non-null path or uri
                    // counts as success and shows the toast; otherwise onSaveResult(false) reports
                    // failure.
                    isSaving = true;
                    ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                        @Override
                        public void saveDone(String path, Uri uri) {
                            isSaving = false;
                            if (path != null || uri != null) {
                                ((PreEditorActivity) activity).showSaveToast();
                            } else {
                                onSaveResult(false);
                            }
                        }
                    });
                    stat = "preview_click_save";
                    break;
                case R.id.iv_save_img:
                    // Saves only when ClickUtil.isSave() allows it. Success is judged the same
                    // way, from a non-null path or uri.
                    if (ClickUtil.isSave()) {
                        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                            @Override
                            public void saveDone(String path, Uri uri) {
                                if (path != null || uri != null) {
                                    onSaveResult(true);
                                } else {
                                    onSaveResult(false);
                                }
                            }
                        });
                    }
                    stat = "preview_click_save";
                    config.getWaterMarkIndex();
                    break;
                case R.id.ctpercent:
                    // Toggles the beauty-level panel. A visible panel is closed with
                    // showAboveBottomView(0); otherwise panel 1 opens, the hint with the current
                    // level number is shown, and the button icon switches to that level.
                    if (beautifyLevelLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showProgressText(activity.getResources().getString(R.string.simple_level_hint) + beautifyLevel, 20);
                        showAboveBottomView(1);
                        mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
                        mBeautifyLevelBtn.setSelected(true);
                    }
                    OnEvent_2_18.onEventId(config.appContext, "preedit_click_beautify");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "beauty");
                    break;

                case R.id.ctfilter:
                    // Toggles the filter list. The first time it opens while the new-tag badge is
                    // visible, the badge is hidden, the feature is marked used and the list
                    // scrolls to its last position.
                    if (mFilterListLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                        mFilterBtn.setSelected(false);
                    } else {
                        showAboveBottomView(SHOW_FILTER_LIST);
                        mFilterBtn.setSelected(true);
                        View filterFunNewView = contentView.findViewById(R.id.tag_new_btn_filter);
                        if (filterFunNewView.getVisibility() == View.VISIBLE) {
                            filterFunNewView.setVisibility(View.GONE);
                            config.useFeature("filter_new");
                            filterListScrollToLastPosition();
                        }
                    }
                    OnEvent_2_18.onEventId(config.appContext, "preedit_click_filter");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "filter");
                    break;
                case R.id.iv_pre_editor_bottom_camery:
                    // The save is reported with the current filter name before any purchase check.
                    Filter filter = filterView.getFilter();

                    map = new HashMap<>();
                    map.put("category", OnEvent_2_61.getCategoryString(4));
                    map.put("filter", filter.getEnglishName());
                    OnEventKeys.onEventWithArgs(activity.getApplicationContext(), "editpage_resource_save", map);

                    // A filter listed as purchasable in category 4 needs unlocking unless the user
                    // is VIP. In that case the unlock dialog is shown, and the picture is taken
                    // only if it reports success. A null filter never needs unlocking here.
                    boolean isNeedPurchaseUnLock = filter != null ? ResourceOrder.containsInPurchaseList(4, filter.getPath()) : false;
                    if (isNeedPurchaseUnLock && !AppConfig.getInstance().isVipAds()) {
                        List<com.ixvoro.base.ResourceInfo> infoList = new ArrayList<>();
                        infoList.add(new com.ixvoro.base.ResourceInfo(4, filter.getEnglishName()));

                        new ResourcePurchaseUtil().showPurchaseUnlockDialog(infoList, false, activity, new OnBoolResultListener() {
                            @Override
                            public void onResultAttached(boolean success) {
                                if (success) {
                                    takePicture();
                                }
                            }
                        });
                    } else {
                        takePicture();
                    }

                    OnEvent_2_21.onEventWithoutArgs(activity, "preedit_saveShare_click");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option",
                            "save");
                    // The beauty level is sent as its integer index, for example level 2 is sent
                    // as "2".
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "savebeauty", beautifyLevel+"");
                    if (mCurrFilter != null) {
                        OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "savefilter", mCurrFilter.getName());
                    }
                    break;
                case R.id.share_image:
                    // Opened from another app: save in place and report the result rather than
                    // opening the share screen.
                    if (isStartFromOtherApp) {
                        isSaving = true;
                        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                            @Override
                            public void saveDone(String path, Uri uri) {
                                isSaving = false;
                                if (path != null || uri != null) {
                                    onSaveResult(true);
                                } else {
                                    onSaveResult(false);
                                }
                            }
                        });
                    } else {
                        doneBtn.setImageResource(R.drawable.share_pressed);
                        ShowSharePopup();
                        stat = "preview_click_share";
                    }
                    break;
            }
            // Only cases that assigned stat are reported here; the beauty, filter and capture
            // buttons report through their own event calls.
            if (stat != null) {
                StatApi.onEvent(config.appContext, stat);
            }


        }
    };

    /**
     * Lets the first setFilter call, made during setup, skip the filter-name progress text.
     */
    private boolean isFirst = true;
    private int isDailyOn;
    /**
     * Set once onImageLayoutDone has handled the watermark at least once.
     */
    private boolean isWatermarkLoaded = false;
    /**
     * Set by lowDpiUi; read by initPreEditorViewControl to paint the bottom bar white.
     */
    private boolean mIsBottomTabWhite = false;

    private boolean isFromCameraToPre;
    private CameraConfig mCameraConfig;

    /**
     * Matches filterPath against the adapter's filters and stores the first match as both the
     * current and the last filter index. If no path matches, the stored last index is kept and
     * applied during setup.
     */
    public PreEditorViewNewMode(PreEditorActivity activity, FilterView fView,
                                String filterPath, float beautyLevel, boolean isStartFromOtherApp, boolean isFromCameraToPre, float aspect) {
        super(activity, fView, 2);
        this.isFromCameraToPre = isFromCameraToPre;
        mAspect = aspect;
        mCameraConfig = CameraConfig.getInstance(activity.getApplicationContext());
        for (int i = 0; i < mFilterRecyclerAdapter.getFilterCount(); i++) {
            Filter filter = mFilterRecyclerAdapter.getFilter(i);
            if (filter.getPath().equals(filterPath)) {
                config.mFilterIndex = i;
                mCameraConfig.setLastFilterIndex(i);
                break;
            }
        }

        // Beauty strength arrives as a float in steps of 0.25 and becomes an icon index. For
        // example, 0.5 / 0.25 = 2, and 0.6 / 0.25 = 2.4, which truncates to 2.
        beautifyLevel = (int) (beautyLevel / 0.25f);
        this.isStartFromOtherApp = isStartFromOtherApp;
        // Must run last: it reads beautifyLevel, isStartFromOtherApp and the last filter index set
        // above.
        initPreEditorViewControl();
    }

    private void initPreEditorViewControl() {
        View.inflate(activity, R.layout.view_mode_normal_top, topContainer);
        // View elevation exists only from Lollipop on, so older versions keep the top bar flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            topBar.setElevation(DensityUtil.dip2px(activity, 4));
        mShareBtn = topContainer.findViewById(R.id.share_image);
        mShareBtn.setOnClickListener(listener);
        mSaveBtn = topContainer.findViewById(R.id.iv_save_img);
        mSaveBtn.setOnClickListener(listener);
        // INVISIBLE rather than GONE keeps the space of the hidden share and save icons in the top
        // bar layout.
        if (isStartFromOtherApp) {
            mShareBtn.setVisibility(View.INVISIBLE);
            mSaveBtn.setVisibility(View.INVISIBLE);
        }
        mBackBtn = topContainer.findViewById(R.id.back_image);
        mBackBtn.setOnClickListener(listener);

        // The done button is shown only for another app, and then with the done selector icon.
        if (!isStartFromOtherApp) {
            doneBtn.setVisibility(View.GONE);
        } else {
            doneBtn.setImageResource(R.drawable.pre_editor_done_selector);
        }

        doneBtn.setOnClickListener(listener);

        // The normal flow replaces the bottom bar contents with the pre-editor buttons and routes
        // each of them to the shared listener.
        if (!isStartFromOtherApp) {
            // Bottom bar.
            mBottomBtnLayout = contentView.findViewById(R.id.bottom_btn_rl);
            mBottomBtnLayout.removeAllViews();
            View.inflate(activity, R.layout.view_mode_pre_editor_bottom_btn, mBottomBtnLayout);
            mBeautifyLevelBtn = mBottomBtnLayout.findViewById(R.id.ctpercent);
            mBeautifyLevelBtn.setOnClickListener(listener);
            mFilterBtn = mBottomBtnLayout.findViewById(R.id.ctfilter);
            mBottomBtnLayout.findViewById(R.id.ctfilter).setOnClickListener(listener);
            mBottomBtnLayout.findViewById(R.id.iv_pre_editor_bottom_camery).setOnClickListener(listener);
            if (mIsBottomTabWhite) {
                mBottomBtnLayout.setBackgroundColor(0xFFFFFFFF);
            }
        }

        // Resets the level button to unselected, with the icon for the current level.
        mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
        mBeautifyLevelBtn.setSelected(false);

        // Every level button gets its normal icon first, then only the current level gets its
        // pressed icon.
        for (int i = 0; i < normalIcons.length; i++) {
            beautifyLevelButtons[i].setImageResource(normalIcons[i]);
        }
        beautifyLevelButtons[beautifyLevel].setImageResource(pressedIcons[beautifyLevel]);

        BlingEffect.SAVE_MASK = true;

        // Applies the filter stored by the constructor, or the earlier stored last index when
        // filterPath matched nothing.
        final int filterIndex = mCameraConfig.getLastFilterIndex();
        setFilter(filterIndex, 1);
        initWatermarkList();
        updateBottomLayout(false);

        if (isStartFromOtherApp) {
            showSaveTip();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Clears ClickUtil's lock when the screen resumes, so gated actions such as takePicture
        // can run again.
        ClickUtil.setLock(false);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Runs only when ClickUtil.isClickable() allows it. From another app the picture is saved and
     * the result reported; otherwise open panels are closed and the share flow starts with the
     * pressed share icon.
     */
    private void takePicture() {
        if (ClickUtil.isClickable()) {
            if (isStartFromOtherApp) {
                isSaving = true;
                ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                    @Override
                    public void saveDone(String path, Uri uri) {
                        isSaving = false;
                        if (path != null || uri != null) {
                            onSaveResult(true);
                        } else {
                            onSaveResult(false);
                        }
                    }
                });
            } else {
                hideMenus();
                doneBtn.setImageResource(R.drawable.share_pressed);
                ShowSharePopup();
            }
        }
    }

    @Override
    public void hideMenus() {
        showAboveBottomView(0);
    }

    /**
     * Saves the edited picture, then passes its uri and path to ShareActivity. When
     * PreEditorActivity has mFromActivity 2, the share screen is told so with an extra. The share
     * icon returns to normal once the share screen is launched.
     */
    private void ShowSharePopup() {
        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
            @Override
            public void saveDone(String path, Uri uri) {
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.setData(uri);
                intent.putExtra("shareImagePath", path);
                if (((PreEditorActivity) activity).mFromActivity == 2) {
                    intent.putExtra("shareActivityCallFromGallery", 2);
                }
                activity.startActivityForResult(intent, 0);
                doneBtn.setImageResource(R.drawable.share_normal);
            }
        });
    }

    /**
     * Sets up the watermark list only when PreEditorActivity already holds a watermark; otherwise
     * no layout, close or selection listener is registered.
     */
    protected void initWatermarkList() {

        watermarkList = contentView.findViewById(R.id.watermark_list);
        // Layout direction exists from API 17 on; the list follows the app's RTL setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            watermarkList.setLayoutDirection(CommonUtil.isRtlLayout() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        final Watermark currentWatermark = ((PreEditorActivity) activity).getWaterMark();
        if (currentWatermark != null) {
            filterView.setOnImageLayoutDoneListener(new FilterView.OnImageLayoutDoneListener() {
                @Override
                public void onImageLayoutDone(RectF rect) {
                    // Index 0 hides the overlay by making it fully transparent; any other index
                    // shows it opaque.
                    if (config.getWaterMarkIndex() == 0) {
                        watermarkImage.setAlpha(0);
                    } else {
                        watermarkImage.setAlpha(255);
                    }

                    List<Watermark> watermarkList = WatermarkFactory.createWatermarkList();
                    // Looks up the image resource in a freshly built watermark list at the stored
                    // index. The image is set here only when the screen was not opened from the
                    // camera.
                    int watermarkSource = watermarkList.get(config.getWaterMarkIndex()).mImageResId;
                    if (!isFromCameraToPre) {
                        watermarkImage.setImageResource(watermarkSource);
                    }

                    // Integer copies of the image bounds. For an image at 0,120-1080,1560 inside a
                    // FilterView with top 0 and bottom 1800, layoutRect becomes 0,0-1080,1800.
                    imgRect = new Rect(
                            (int) rect.left, (int) rect.top,
                            (int) rect.right, (int) rect.bottom);
                    layoutRect = new Rect(
                            (int) rect.left, filterView.getTop(),
                            (int) rect.right, filterView.getBottom());

                    // If the activity was paused, this layout pass only clears the paused flag and
                    // leaves the overlay where it was.
                    if (!((PreEditorActivity) activity).mIsPaused) {
                        refreshWatermarkImageLayout(currentWatermark);
                    } else {
                        ((PreEditorActivity) activity).mIsPaused = false;
                    }

                    isWatermarkLoaded = true;
                }
            });
            watermarkList.setCurrentIndex(config.getWaterMarkIndex());
            // The list's close control hides the list with the hide animation and closes every
            // panel above the bottom bar.
            watermarkList.setDownClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    watermarkList.setVisibility(View.GONE);
                    watermarkList.startAnimation(hideAnimation);
                    showAboveBottomView(0);
                }
            });
            watermarkList.setOnWaterSelectedListener(new WatermarkRecyclerAdapter.OnWatermarkSelectedListener() {
                @Override
                public void onWatermarkSelected(Watermark watermark, int index) {
                    // The adapter index is kept in position. Config and FilterView instead receive
                    // the watermark's index in a freshly created factory list. An exception from
                    // either call is dropped after the overlay has already been moved.
                    position = index;
                    refreshWatermarkImageLayout(watermark);
                    try {
                        config.setWaterMarkIndex(WatermarkFactory.createWatermarkList().indexOf(watermark));
                        filterView.changeWatermark(WatermarkFactory.createWatermarkList().indexOf(watermark));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Gets the watermark's rectangle from WatermarkUtil, using the image and layout bounds, and
     * writes its left, top, width and height into the overlay's RelativeLayout params. imgRect and
     * layoutRect must already be set by onImageLayoutDone.
     */
    private void refreshWatermarkImageLayout(Watermark watermark) {
        android.graphics.Rect rect = WatermarkUtil.getFilterWatermarkPosition(activity.getResources(), watermark, imgRect, layoutRect);
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).leftMargin = rect.left;
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).topMargin = rect.top;
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).width = rect.width();
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).height = rect.height();
    }

    /**
     * Makes index the current filter in config, in the activity, in the FilterView strength and in
     * the adapter selection. It shows the filter's name except on the first call, and returns the
     * stored index, which equals index.
     */
    @Override
    public int setFilter(int index, int target) {
        Filter curFilter = mFilterRecyclerAdapter.getFilter(index);
        mCurrFilter = curFilter;
        config.mFilterIndex = index;

        ((PreEditorActivity) activity).setFilter(curFilter);
        filterView.setStrength(curFilter.getPercent());
        mFilterRecyclerAdapter.setCurrentFilter(index);
        if (!isFirst) {
            showProgressText(mFilterRecyclerAdapter.getFilter(index).getName(), 30);
        } else {
            isFirst = false;
        }
        refreshFilterState();

        return config.mFilterIndex;
    }


    /**
     * Restyles the screen on the UI thread from the displayed image rect, choosing between
     * transparent panels with white icons and white bars around the image.
     */
    public void lowDpiUi(final RectF rect) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Image touching the top 46dp and reaching the screen height: transparent panels,
                // white icons and HD level icons. For example, top 0 and bottom equal to mScreenH
                // takes this branch, while top 200 takes the other.
                if (rect.top <= DensityUtil.dip2px(activity, 46) && rect.bottom >= config.mScreenH) {
                    CameraConfig.getInstance(activity).setFilterItemTextColor(false);
                    mFilterRecyclerAdapter.notifyDataSetChanged();
                    watermarkList.getLayoutParams().height = UIUtils.dp2px(activity, 130);

                    if (mBottomBtnLayout != null) {
                        mBottomBtnLayout.getLayoutParams().height = UIUtils.dp2px(activity, 190);
                    }

                    mFilterListLayout.getLayoutParams().height = UIUtils.dp2px(activity, 105);
                    beautifyLevelLayout.getLayoutParams().height = UIUtils.dp2px(activity, 95);
                    mBackBtn.setImageResource(R.drawable.close_btn_white_selector);
                    mFilterBtn.setImageResource(R.drawable.camera_filter_btn_hd_selector);
                    beautifyLevelIcons = hdLevelIcons;
                    mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
                    beautifyLevelLayout.setBackgroundColor(0x00000000);
                    mFilterListLayout.setBackgroundColor(0x00000000);
                } else {
                    CameraConfig.getInstance(activity).setFilterItemTextColor(true);
                    mFilterRecyclerAdapter.notifyDataSetChanged();
                    // A gap above the image turns the top bar white. For a portrait or square
                    // image, the bar's height is set to that gap, for example top 160 gives a
                    // 160px bar.
                    if (rect.top > 0) {
                        topBar.setBackgroundColor(0xFFFFFFFF);
                        if (rect.width() <= rect.height()) {
                            topBar.getLayoutParams().height = (int) rect.top;
                        }
                    } else {
                        // With no gap above and the 0.75 aspect, the close button switches to its
                        // white icon.
                        if (mAspect == 0.75f) {
                            mBackBtn.setImageResource(R.drawable.close_btn_white_selector);
                        }
                    }
                    // Recorded in mIsBottomTabWhite, which initPreEditorViewControl reads when it
                    // builds the bottom bar.
                    mIsBottomTabWhite = rect.bottom > 0;
                    if (rect.bottom > 0 && mBottomBtnLayout != null) {
                        mBottomBtnLayout.setBackgroundColor(0xFFFFFFFF);
                    }
                }
            }
        });
    }

}
