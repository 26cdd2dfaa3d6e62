/*
 * Drives the bottom controls of a camera or pre-edit screen: a filter list, a random-filter
 * shuffle button, a five-step beauty level picker, a brightness seek bar, a short-lived hint
 * label, save tips and a share-to-unlock dialog. The constructor runs initViews, which inflates
 * layouts into containers inherited from BaseViewMode, wires every listener and builds the filter
 * adapter, which is then registered on EventBus until destroy unregisters it. Filter changes reach
 * filterView and appState.mFilterIndex either through setFilter or through the adapter's selection
 * callback. Auto-hiding of the hint, seek bar and save tips is done by cancelling and reposting
 * delayed runnables. The unlock flow spans calls: showUnlockDialog sets unlockType, a successful
 * share sets unlockState through openLocalLock, and resume reads both, applies the unlock and
 * clears them.
 */
package com.ixvoro.beauty.viewmode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.ads.view.CircleImageView;
import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceDownloadListener;
import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraActivity;
import com.ixvoro.beauty.camera.RotateImageView;
import com.ixvoro.beauty.camera.display.BrightNessSeekBarWrap;
import com.ixvoro.beauty.editor.PreEditorActivity;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.beauty.thumbnail.ThumbnailController;
import com.ixvoro.beauty.widget.ResourceUnlockUtil;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.filter.FilterView;
import com.ixvoro.filter.ui.FilterListItemView;
import com.ixvoro.filter.ui.FilterListView;
import com.ixvoro.filter.ui.FilterRecyclerAdapter;
import com.ixvoro.filter.ui.IRecommendResource;
import com.ixvoro.onevent.FilterRandomOnEvent;
import com.ixvoro.onevent.OnEvent_2_70;
import com.ixvoro.stat.StatApi;
import com.ixvoro.ui.RotateImageTextView;
import com.ixvoro.util.SelfieUtil;
import com.ixvoro.util.Util;
import com.cam001.filter.BlingEffect;
import com.ufotosoft.share.module.tools.FacebookTool;
import com.ufotosoft.share.module.tools.TwitterTool;
import com.ufotosoft.share.module.tools.WeChatTool;
import com.ufotosoft.share.utils.CommonUtils;
import com.ufotosoft.share.utils.ToastUtil;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.presenter.ShopResourceRecommendPresenter;
import com.ufotosoft.shop.extension.view.IShopViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base view mode for capture-style screens; initViews, filterListScrollToLastPosition and the
 * public helpers are non-final, so subclasses can extend the layout and hooks.
 */
public class CaptureBaseViewMode extends BaseViewMode {
    /**
     * Lets the first call to setFilter or notfiyFilterWithoutScroll apply its filter silently,
     * with no hint text or bling tip; whichever of the two runs first clears it.
     */
    private boolean isFirstLoad = true;
    /**
     * Values for showAboveBottomView; 0 (shuffle only) and 1 (beauty panel) are passed as plain
     * literals, and case 4 there uses the literal rather than SHOW_WATERMARK_LIST and opens
     * bottomMenuView.
     */
    public static final int SHOW_FILTER_LIST = 2;
    public static final int SHOW_COLLAGE_LIST = 3;
    public static final int SHOW_WATERMARK_LIST = 4;
    public static final int SHOW_AND_HIDE = 5;
    public RotateImageView mFilterBtn;
    public View mFilterListLayout;
    public TopMoreListView mTopMoreLayout;
    public RotateImageView mShuffleBtn;
    public RotateImageView mBlurBtn;
    public RotateImageView mVignetteBtn;
    public RecyclerView mCollageRecyclerView;
    protected CollageRecyclerAdapter collageAdapter;
    /**
     * Updated only by the list-selection callback in initFilterRecycler; setFilter and
     * notfiyFilterWithoutScroll change the filter without touching this field.
     */
    public Filter mCurrFilter;
    protected RelativeLayout progressLayout;
    protected RotateImageTextView progressHintView;
    protected Animation animPushIn = null;
    protected Animation animPushOut = null;
    protected Animation animPushInLong = null;
    protected Animation animPushOutLong = null;
    protected ImageView collageIndicator;
    protected FilterListView filterListView;
    protected ThumbnailController thumbnailController;
    protected CircleImageView brightCenterButton;
    protected CircleImageView circleImageView;
    public FilterRecyclerAdapter mFilterRecyclerAdapter;

    /**
     * One view id per beauty level, indexed 0 to 4; normalIcons, pressedIcons, levelIcons and
     * hdLevelIcons are read with the same index, so all must keep five entries in the same order.
     */
    protected int[] beautifyLevelIds = {R.id.beauty_level_one, R.id.beauty_level_two,
            R.id.beauty_level_three, R.id.beauty_level_four, R.id.beauty_level_five};

    protected int[] normalIcons = {R.drawable.beautify_level_1_normal,
            R.drawable.beautify_level_2_normal, R.drawable.beautify_level_3_normal,
            R.drawable.beautify_level_4_normal, R.drawable.beautify_level_5_normal};
    protected int[] pressedIcons = {R.drawable.beautify_level_1_pressed,
            R.drawable.beautify_level_2_pressed, R.drawable.beautify_level_3_pressed,
            R.drawable.beautify_level_4_pressed, R.drawable.beautify_level_5_pressed};
    protected int[] levelIcons = {R.drawable.ic_beauty_level_0_selector,
            R.drawable.ic_beauty_level_1_selector, R.drawable.ic_beauty_level_2_selector,
            R.drawable.ic_beauty_level_3_selector, R.drawable.ic_beauty_level_4_selector};
    protected int[] hdLevelIcons = {R.drawable.ic_beauty_level_hd_0_selector,
            R.drawable.ic_beauty_level_hd_1_selector, R.drawable.ic_beauty_level_hd_2_selector,
            R.drawable.ic_beauty_level_hd_3_selector, R.drawable.ic_beauty_level_hd_4_selector};
    /**
     * Holds a reference to an icon array, not a copy; every icon lookup for the main beauty button
     * goes through it, so pointing it at another five-entry array such as hdLevelIcons switches
     * the icon set.
     */
    protected int[] beautifyLevelIcons = levelIcons;
    /**
     * Sized from beautifyLevelIds and filled in initViews; empty until then.
     */
    protected RotateImageView[] beautifyLevelButtons = new RotateImageView[beautifyLevelIds.length];
    public RotateImageView mBeautifyLevelBtn;
    protected LinearLayout beautifyLevelLayout;
    protected FilterView filterView;
    /**
     * Created while the object is constructed, so its runnables run on the constructing thread's
     * looper; it carries the hide timers and the UI updates posted back from the beauty-level job.
     */
    protected Handler handler = new Handler();
    protected Runnable hideProgressRunnable;
    protected Runnable hideBrightSeekBarRunnable;
    /**
     * Mirrors the last enableAllButton or disEnableAllButton call.
     */
    protected boolean allButtonsDisabled;
    protected FilterListItemView selectedFilterItem = null;
    /**
     * Starts at 2 and is replaced in initViews by the stored level when that level is between 0
     * and 4.
     */
    protected int beautifyLevel = 2;//智能美颜等级
    // 提示保存成功Tips
    private RelativeLayout mSaveTips;
    private Runnable mHideSaveTipsRunnable;
    private RelativeLayout mRlBrightSB;
    private BrightNessSeekBarWrap mBrightSeekBar = null;
    /**
     * Tracks shuffle presses; any other bottom button or a pause reports to it through
     * onClickOtherButtonOrPause.
     */
    public FilterRandomOnEvent mFilterRandomOnEvent = new FilterRandomOnEvent();
    /**
     * Passed through to the FilterRecyclerAdapter constructor; it has to be set before initViews
     * runs.
     */
    private int mCaller;
    /**
     * Shared by the shuffle, beauty and filter buttons, and dispatches on the clicked view's id.
     */
    protected View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String eventName = null;
            switch (v.getId()) {
                case R.id.ctshuffle://camera_click_shuffle
                    // Move 1 makes setFilter wrap an index at or past the end back to 0.
                    setFilter(mFilterRecyclerAdapter.getRandoemFilter(), 1);

                    // With the filter list open, a shuffle closes it and returns to the
                    // shuffle-only bottom state.
                    if (mFilterListLayout.getVisibility() == View.VISIBLE)
                        showAboveBottomView(0);
                    mFilterRandomOnEvent.onClickRandomButton();
                    eventName = "camera_click_shuffle";
                    if (activity instanceof CameraActivity) {
                        OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "randomfilter");
                    } else {
                        OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "randomfilter");
                    }
                    break;
                case R.id.ctpercent://camera_click_beautify
                    // Toggles the panel; when it opens, the hint shows the level text plus the
                    // number, for example level 2 appends "2", at size 20.
                    if (beautifyLevelLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showProgressText(activity.getResources().getString(R.string.simple_level_hint) + beautifyLevel, 20);
                        showAboveBottomView(1);
                        mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
                        mBeautifyLevelBtn.setSelected(true);
                    }
                    eventName = "camera_click_beautify";
                    if (activity instanceof CameraActivity) {
                        OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "beauty");
                    }
                    break;
                case R.id.ctfilter://camera_click_filter
                    if (mFilterListLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showAboveBottomView(SHOW_FILTER_LIST);
                        mFilterBtn.setSelected(true);
                        // The first time the list is opened while the new-filter badge is visible,
                        // the badge is cleared, the feature is recorded as used and the list is
                        // scrolled through the hook below.
                        View tag = rootView.findViewById(R.id.tag_new_btn_filter);
                        if (tag.getVisibility() == View.VISIBLE) {
                            tag.setVisibility(View.GONE);
                            appState.useFeature("filter_new");
                            filterListScrollToLastPosition();
                        }
                    }
                    if (activity instanceof CameraActivity) {
                        OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "filter");
                    }
                    eventName = "camera_click_filter";
                    break;
                default:
                    break;
            }
            // Only the three handled ids set an event name, so other ids send no stat.
            if (eventName != null) {
                StatApi.onEvent(appState.appContext, eventName);
            }
            // Every click except shuffle, including ids that hit the default case, ends the
            // tracker's run of shuffle presses.
            if (v.getId() != R.id.ctshuffle) {
                mFilterRandomOnEvent.onClickOtherButtonOrPause(activity.getApplicationContext());
            }
        }
    };

    /**
     * Empty hook called when the new-filter badge is cleared.
     */
    public void filterListScrollToLastPosition() {
    }


    /**
     * mCaller and filterView are assigned before initViews because initFilterRecycler passes
     * mCaller to the adapter. The adapter only exists after initViews, so EventBus registration
     * follows it, and the null check covers an initViews override that builds no adapter.
     */
    public CaptureBaseViewMode(Activity activity, FilterView filterView, int caller) {
        super(activity);
        mCaller = caller;
        this.filterView = filterView;
        this.activity = activity;
        initViews();
        if (mFilterRecyclerAdapter != null) {
            EventBus.getDefault().register(mFilterRecyclerAdapter);
        }
    }

    /**
     * Fills the left, right and bottom containers from BaseViewMode, then looks up views in
     * rootView; the shuffle button and save tips are looked up in bottomListLayout instead.
     */
    protected void initViews() {
        View.inflate(activity, R.layout.view_mode_capture_left_btn, leftBtnLayout);

        View.inflate(activity, R.layout.view_mode_capture_right_btn, rightBtnLayout);

        View.inflate(activity, R.layout.view_mode_capture_bottom_list, bottomListLayout);

        mShuffleBtn = bottomListLayout.findViewById(R.id.ctshuffle);
        mShuffleBtn.setOnClickListener(bottomClickListener);

        mFilterBtn = rootView.findViewById(R.id.ctfilter);
        mFilterBtn.setOnClickListener(bottomClickListener);

        progressLayout = rootView.findViewById(R.id.progress_layout);
        progressHintView = rootView.findViewById(R.id.add_hint_view);
        // Hides the hint at once, then attaches a 500 ms fade from 1 to 0 to the hidden layout.
        hideProgressRunnable = new Runnable() {

            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);

                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(500);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(anim);
                animationSet.setFillEnabled(true);

                progressLayout.setAnimation(animationSet);
                animationSet.startNow();
            }
        };

        beautifyLevelLayout = rootView.findViewById(R.id.beauty_level_ll);
        mBeautifyLevelBtn = rootView.findViewById(R.id.ctpercent);
        mBeautifyLevelBtn.setOnClickListener(bottomClickListener);//点击智能美颜按钮

        // Button i sets beauty level i, and the same pass restores the stored level's icons.
        for (int i = 0; i < beautifyLevelIds.length; ++i) {
            beautifyLevelButtons[i] = rootView.findViewById(beautifyLevelIds[i]);//从最左面的点开始开始搞
            // A final copy of the loop index so the listener and the nested runnables can capture
            // it.
            final int level = i;
            beautifyLevelButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The filter and settings update runs inside the job given to
                    // Util.startBackgroundJob, so the icon changes and hint below are posted to
                    // handler instead of being done inline.
                    Util.startBackgroundJob(activity, new Runnable() {
                        @Override
                        public void run() {
                            // Maps level to strength in steps of 0.25: level 0 gives 0, level 3
                            // gives 0.75 and level 4 gives 1.0.
                            float strength = level * 0.25f;
                            filterView.setBeauty(strength);
                            beautifyLevel = level;
                            settings.setBeautyLevel(beautifyLevel);
                            if (activity instanceof CameraActivity) {
                                OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "beauty", "" + beautifyLevel);
                            } else {
                                OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "beauty", "" + beautifyLevel);
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets all five buttons to their normal icon first, so
                                    // exactly one, the tapped level, shows pressed.
                                    for (int j = 0; j < pressedIcons.length; ++j) {//逻辑是，点击下哪个地方，就将那个地方设置为pressedIcon，然后其他的设置为默认图标
                                        beautifyLevelButtons[j].setImageResource(normalIcons[j]);
                                    }
                                    beautifyLevelButtons[level].setImageResource(pressedIcons[level]);
                                    mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[level]);
                                    mBeautifyLevelBtn.setSelected(true);
                                    showProgressText(activity.getResources().getString(R.string.simple_level_hint) + beautifyLevel, 20);
                                }
                            });
                            // The stat records the strength as text, for example "0.75" for level
                            // 3.
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("beauty_strength", strength + "");
                            StatApi.onEvent(appState.appContext, "camera_select_beautify", param);
                        }
                    }, handler);

                }
            });
            // Restores the stored level; a stored value outside 0 to 4 matches no button, so
            // beautifyLevel stays 2 and no button is marked pressed. Unlike a tap, the main button
            // is left unselected.
            if (i == settings.getBeautyLevel()) {
                beautifyLevel = i;
                beautifyLevelButtons[i].setImageResource(pressedIcons[i]);
                mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[i]);
                mBeautifyLevelBtn.setSelected(false);
            }
        }

        initFilterRecycler();
        initSaveTips();

        mRlBrightSB = rootView.findViewById(R.id.sb_changed_bright_rl);
        // An empty listener makes the seek bar container clickable, so taps on it are consumed
        // instead of reaching views beneath.
        mRlBrightSB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        brightCenterButton = rootView.findViewById(R.id.civ_bright_center_btn);
        //初始化亮度seekbar
        mBrightSeekBar = rootView.findViewById(R.id.sb_changed_bright);
        // Each change applies the brightness and restarts the two-second auto-hide timer, so the
        // bar stays up while it is in use.
        mBrightSeekBar.setOnBrightNessChangedListener(new BrightNessSeekBarWrap.OnBrightNessChangedListener() {
            @Override
            public void onBrightNessChanged(float rate) {
                filterView.setBrightness(rate);
                removeBrightSeekbar();
            }

            @Override
            public void onBrightNessStoped() {

            }
        });

        // Same pattern as hideProgressRunnable: hide at once, then attach a 500 ms fade-out.
        hideBrightSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                mRlBrightSB.setVisibility(View.GONE);
                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(500);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(anim);
                animationSet.setFillEnabled(true);
                mRlBrightSB.setAnimation(animationSet);
                animationSet.startNow();
            }
        };

        // Loaded once and shared by several views; the long pair also has its listeners replaced
        // on each SHOW_AND_HIDE call.
        animPushIn = AnimationUtils.loadAnimation(appState.appContext, R.anim.push_in);
        animPushOut = AnimationUtils.loadAnimation(appState.appContext, R.anim.push_out);
        animPushInLong = AnimationUtils.loadAnimation(appState.appContext, R.anim.push_in_long);
        animPushOutLong = AnimationUtils.loadAnimation(appState.appContext, R.anim.push_out_long);
        // Raises the bottom button row and then the brightness bar in the drawing order.
        rootView.findViewById(R.id.bottom_btn_rl).bringToFront();
        mRlBrightSB.bringToFront();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Returns the stored new-filter name list, or an empty string when nothing has been stored.
     */
    protected String getNewFilterNames() {
        SharedPreferences local = activity.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
        return local.getString("newFilterNameList", "");
    }

    public void pause() {
        mFilterRandomOnEvent.onClickOtherButtonOrPause(activity.getApplicationContext());
    }

    /**
     * Reapplies the stored filter only when the screen was not entered through the shop, and only
     * when the adapter's count differs from FilterFactory's favorite-plus-normal count or its
     * current index differs from the saved one; reInitItems runs before setFilter so the index
     * addresses the rebuilt list.
     */
    public void resume() {
        enableAllButton();
        rootView.findViewById(R.id.tag_new_btn_filter).setVisibility(View.GONE);//应该是始终都不显示这个newFilter的标记了
        if (mFilterRecyclerAdapter != null) {
            mFilterRecyclerAdapter.setNewFilterNameList(getNewFilterNames());
            boolean enterFromShopGoFilter = activity.getIntent().getBooleanExtra("shopNewFilterEn", false) || appState.isUseFilterResFromShop();
            if (!enterFromShopGoFilter) {
                int lastIndex = settings.getLastFilterIndex();
                if (mFilterRecyclerAdapter.getFilterCount() != FilterFactory.getFiltersCountWithFavoriteAndNormal() || mFilterRecyclerAdapter.getCurrentIndex() != lastIndex) {
                    mFilterRecyclerAdapter.reInitItems();
                    setFilter(lastIndex, 1);
                }
            }
        }
        Log.d("baseViewMode", "RESUME++");
        // unlockState is 1 only after openLocalLock recorded a share; type 2 reapplies the filter
        // that opened the dialog. Both fields are reset in every branch, so one share unlocks at
        // most once.
        switch (unlockState) {
            case 1://从分享解锁界面回来
                switch (unlockType) {
                    case 1:
                        SelfieUtil.openResourceLock(activity, 1);
                        break;
                    case 2:
                        SelfieUtil.openResourceLock(activity, 2);
                        setFilter(lockFilterIndex, 1);
                        break;
                }
                unlockState = 0;
                unlockType = 0;
                break;
            default:
                unlockState = 0;
                unlockType = 0;
                break;
        }

        // The dialogs are dismissed after the switch, so the Facebook dialog's dismiss listener,
        // which clears unlockState, only runs after the unlock has been applied.
        if (mUnlockDialog != null) {
            if (mUnlockDialog.isShowing()) {
                mUnlockDialog.dismiss();
            }
            mUnlockDialog = null;
        }
        if (mFacebookConnectDialog != null) {
            if (mFacebookConnectDialog.isShowing()) {
                mFacebookConnectDialog.dismiss();
            }
            mFacebookConnectDialog = null;
        }
    }

    /**
     * Undoes the constructor's EventBus registration and drops both dialogs.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mFilterRecyclerAdapter != null) {
            EventBus.getDefault().unregister(mFilterRecyclerAdapter);
        }
        if (mUnlockDialog != null) {
            if (mUnlockDialog.isShowing()) {
                mUnlockDialog.dismiss();
            }
            mUnlockDialog = null;
        }
        if (mFacebookConnectDialog != null) {
            if (mFacebookConnectDialog.isShowing()) {
                mFacebookConnectDialog.dismiss();
            }
            mFacebookConnectDialog = null;
        }
    }

    /**
     * Builds the adapter whose callbacks apply list selections, fetch and download shop packages
     * and show share dialogs, then attaches it to the list.
     */
    public void initFilterRecycler() {
        String filterNames = getNewFilterNames();
        mFilterListLayout = rootView.findViewById(R.id.camera_filter_panel);
        filterListView = bottomListLayout.findViewById(R.id.filter_recyclerView_view);
        mFilterRecyclerAdapter = new FilterRecyclerAdapter(activity, filterNames, new FilterRecyclerAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelectedListener(int filterIndex, Filter filter) {
                boolean showProgressText = true;

                // A type 1 filter is not applied; it opens the share-to-unlock dialog with its
                // index, and resume applies that index once the share has succeeded.
                if (filter.getType() == 1) {
                    showUnlockDialog(activity, R.string.share_to_unlock_filter_hint, filterIndex);
                } else {
                    appState.mFilterIndex = filterIndex;
                    // In the pre-editor a selection sets BlingEffect.SAVE_MASK; in the camera a
                    // bling filter shows the bling tip instead of the name hint.
                    if (activity instanceof PreEditorActivity) {
                        BlingEffect.SAVE_MASK = true;//tag mask
                    } else if (activity instanceof CameraActivity && filterView.isBlingFilter(filter.mRoot)) {
                        showProgressText = false;
                        showBlingTip();
                    }
                    mCurrFilter = filter;
                    // The strength comes from the filter's own percent, so each selection resets
                    // any previous strength.
                    filterView.setFilter(filter);
                    filterView.setStrength(filter.getPercent());
                    if (showProgressText) {
                        showProgressText(filter.getName(), 30);
                    }
                    // Recorded for each applied selection; locked filters return earlier and send
                    // no stat.
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("filter_name", filter.getName());
                    StatApi.onEvent(appState.appContext, "camera_select_filter", param);
                    if (activity instanceof CameraActivity) {
                        OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "filter", filter.getName());
                    } else {
                        OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "filter", filter.getName());
                    }
                }

            }

            @Override
            public void onFavoriteAdded() {
                filterListView.onFavoriteAdded();
            }

            @Override
            public void requestRecommendResource(IRecommendResource recommendResource) {
                // A new presenter is built per request; its listener accepts only non-empty
                // category 4 lists and keeps packages whose download check does not return 2.
                ShopResourceRecommendPresenter shopResourceRecommendPresenter = new ShopResourceRecommendPresenter(activity);
                shopResourceRecommendPresenter.registeListener(new IShopViews.IShopResourceRecommendView() {
                    @Override
                    public void onShopResourceInfoAttached(List<ShopResourcePackageV2> list, int packageCategoryId) {
                        if (list != null && !list.isEmpty() && packageCategoryId == 4) {
                            List<ResourceInfo> resourceInfos = new ArrayList<>();
                            for (ShopResourcePackageV2 shopResourcePackageV2 : list) {
                                if (ResourceUtil.isResourceDownloaded(activity, shopResourcePackageV2) != 2) {
                                    resourceInfos.add(shopResourcePackageV2.getResourceInfo());
                                }
                            }
                            if (mFilterRecyclerAdapter != null) {
                                mFilterRecyclerAdapter.onShopResourceInfoAttached(resourceInfos, packageCategoryId);
                            }
                        }
                    }
                });
                // Async request; results come back through the listener registered above.
                shopResourceRecommendPresenter.requestReourcesAsync(4);
            }

            @Override
            public void downloadResourcePage(ResourceInfo resourceInfo, ResourceDownloadListener resourceDownloadListener) {
                // Converts the list's ResourceInfo into a shop package and downloads it, with
                // progress reported to the caller's listener.
                ShopResourceManager shopResourceManager = new ShopResourceManager(activity);
                ShopResourcePackageV2 reourcePackageV2 = ResourceUtil.translationTo(resourceInfo);
                shopResourceManager.downloadResourcePackage(reourcePackageV2, false, resourceDownloadListener);
            }

            @Override
            public void showShareUnlockDialog(ResourceInfo resourceInfo, OnBoolResultListener onBoolResultListener) {
                // A fresh helper is created per call and the result goes to the caller's listener.
                ResourceUnlockUtil resourceUnlockUtil = new ResourceUnlockUtil();
                resourceUnlockUtil.showShareUnlockDialog(activity, resourceInfo, onBoolResultListener);
            }
        }, mCaller, filterListView);//创造滤镜适配器，并为其设置一些监听器，监听点击事件。

        filterListView.setAdapter(mFilterRecyclerAdapter);
        filterListView.setNewFilterList(filterNames);
        // The store entry routes to "shop" with category 4, the same category recommended above.
        filterListView.setOnStoreListeren(new FilterListView.OnFilterStoreListeren() {
            @Override
            public void onStoreClick() {
                Router.getInstance().build("shop")
                        .putExtra("packageCategoryId", 4)
                        .exec(activity);
            }
        });
    }


    /**
     * Casts activity to CameraActivity; each call cancels any pending hide, so the tip stays for
     * one second after the latest call.
     */
    private void showBlingTip() {
        ((CameraActivity) activity).mRlBlingTip.setVisibility(View.VISIBLE);
        handler.removeCallbacks(((CameraActivity) activity).hideBlingTipRunnable);
        handler.postDelayed(((CameraActivity) activity).hideBlingTipRunnable, 1000L);
    }

    /**
     * Wraps the index only in the direction of travel: with 20 filters, index 20 and move 1
     * becomes 0, and index -1 and move -1 becomes 19. With move 0, or an index out of range in the
     * other direction, the value reaches the adapter unchanged. Returns the index that was
     * applied.
     */
    public int setFilter(int filterIndex, int move) {
        if (move < 0 && filterIndex < 0) {
            filterIndex = mFilterRecyclerAdapter.getFilterCount() - 1;
        }
        if (move > 0 && filterIndex >= mFilterRecyclerAdapter.getFilterCount()) {
            filterIndex = 0;
        }
        Filter filter = mFilterRecyclerAdapter.getFilter(filterIndex);
        appState.mFilterIndex = filterIndex;
        filterView.setFilter(filter);
        filterView.setStrength(filter.getPercent());
        mFilterRecyclerAdapter.setCurrentFilter(filterIndex);
        // After the first load, a bling filter shows the bling tip and any other filter shows its
        // name at size 30.
        if (!isFirstLoad) {
            if (filterView.isBlingFilter(filter.mRoot)) {
                showBlingTip();
            } else {
                showProgressText(mFilterRecyclerAdapter.getFilter(filterIndex).getName(), 30);
            }
        } else {
            isFirstLoad = false;
        }
        // Runs on the first load as well, so the list follows the applied filter.
        scrollFilterListToCurrent();
        return appState.mFilterIndex;
    }

    /**
     * Same wrap-around and apply steps as setFilter, but it does not scroll the list and always
     * shows the name hint, even for bling filters.
     */
    public void notfiyFilterWithoutScroll(int filterIndex, int move) {
        if (move < 0 && filterIndex < 0) {
            filterIndex = mFilterRecyclerAdapter.getFilterCount() - 1;
        }
        if (move > 0 && filterIndex >= mFilterRecyclerAdapter.getFilterCount()) {
            filterIndex = 0;
        }
        appState.mFilterIndex = filterIndex;
        Filter filter = mFilterRecyclerAdapter.getFilter(filterIndex);
        filterView.setFilter(filter);
        filterView.setStrength(filter.getPercent());
        mFilterRecyclerAdapter.setCurrentFilter(filterIndex);
        if (!isFirstLoad) {
            showProgressText(mFilterRecyclerAdapter.getFilter(filterIndex).getName(), 30);
        } else {
            isFirstLoad = false;
        }
    }

    /**
     * Converts the stored index to a list position through the adapter when one exists. The scroll
     * is skipped while isFirstLoadAfterUpdate is true for the "2_20b_filter_new" key.
     */
    protected void scrollFilterListToCurrent() {
        int filterIndex = appState.mFilterIndex;
        if (mFilterRecyclerAdapter != null) {
            filterIndex = mFilterRecyclerAdapter.getFinalCurrentIndex(appState.mFilterIndex);
        }
        if (!appState.isFirstLoadAfterUpdate("2_20b_filter_new")) {
            filterListView.scrollToPosition(filterIndex);
        }
    }

    /**
     * Scrolls to a raw list position without any conversion through the adapter.
     */
    public void scrollFilterVeiw(int position) {
        filterListView.scrollToPosition(position);
    }

    /**
     * Opening the bar starts the two-second auto-hide; closing it goes through hideBrightSeekbar,
     * which hides at once.
     */
    public void showOrHideBrightSeekbar() {
        if (mRlBrightSB.getVisibility() != View.VISIBLE) {
            mRlBrightSB.setVisibility(View.VISIBLE);
            removeBrightSeekbar();
        } else {
            hideBrightSeekbar();
        }
    }

    /**
     * Cancels the pending hide so the fade runnable cannot run later on an already hidden bar.
     */
    public void hideBrightSeekbar() {
        if (mRlBrightSB.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideBrightSeekBarRunnable);
            mRlBrightSB.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this schedules the hide: it cancels any pending hide and reposts it two
     * seconds out, so changes at 0 s and 1.5 s hide the bar at 3.5 s.
     */
    private void removeBrightSeekbar() {
        handler.removeCallbacks(hideBrightSeekBarRunnable);
        handler.postDelayed(hideBrightSeekBarRunnable, 2000);
    }

    public void setCollageIndicator(Bitmap bmp) {
        collageIndicator.setImageBitmap(bmp);
    }

    /**
     * Hides the beauty panel, filter panel and shuffle button and unselects both toggle buttons;
     * the beauty icon falls back to the current level's icon. The collage list and bottomMenuView
     * are left as they are.
     */
    protected void hideBottomViews() {
        beautifyLevelLayout.setVisibility(View.GONE);
        mFilterListLayout.setVisibility(View.GONE);
        mShuffleBtn.setVisibility(View.GONE);

        mFilterBtn.setSelected(false);
        mBeautifyLevelBtn.setImageResource(beautifyLevelIcons[beautifyLevel]);
        mBeautifyLevelBtn.setSelected(false);
    }

    /**
     * Each case acts only when its target is not already visible, so repeated calls do not restart
     * the push-in animation; every case but SHOW_AND_HIDE's wait first clears the others through
     * hideBottomViews.
     */
    public void showAboveBottomView(int type) {
        switch (type) {
            case 0:
                if (mShuffleBtn.getVisibility() != View.VISIBLE) {
                    hideBottomViews();
                    mShuffleBtn.setVisibility(View.VISIBLE);
                    mShuffleBtn.startAnimation(animPushIn);
                }
                break;
            case 1:
                if (beautifyLevelLayout.getVisibility() != View.VISIBLE) {
                    hideBottomViews();
                    beautifyLevelLayout.setVisibility(View.VISIBLE);
                    beautifyLevelLayout.startAnimation(animPushIn);
                }
                break;
            case SHOW_FILTER_LIST:
                if (mFilterListLayout.getVisibility() != View.VISIBLE) {
                    hideBottomViews();
                    mFilterListLayout.setVisibility(View.VISIBLE);
                    mFilterListLayout.startAnimation(animPushIn);
                    // Refreshes the visible filter items each time the list opens.
                    notifyFilterList();
                }
                break;
            case SHOW_COLLAGE_LIST:
                if (mCollageRecyclerView.getVisibility() != View.VISIBLE) {
                    hideBottomViews();
                    mCollageRecyclerView.setVisibility(View.VISIBLE);
                    mCollageRecyclerView.startAnimation(animPushIn);
                }
                break;
            case 4:
                if (bottomMenuView.getVisibility() != View.VISIBLE) {
                    hideBottomViews();
                    bottomMenuView.setVisibility(View.VISIBLE);
                    bottomMenuView.startAnimation(animPushIn);
                    bottomMenuView.bringToFront();
                }
                break;
            // Pushes bottomMenuView in slowly; when that ends, the callback waits 300 ms with
            // SystemClock.sleep, pushes it out, and restores the shuffle button. The push-out
            // listener hides the menu when it ends.
            case SHOW_AND_HIDE:
                if (bottomMenuView.getVisibility() != View.VISIBLE) {
                    animPushInLong.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            SystemClock.sleep(300);
                            bottomMenuView.startAnimation(animPushOutLong);
                            if (mShuffleBtn.getVisibility() != View.VISIBLE) {
                                hideBottomViews();
                                mShuffleBtn.setVisibility(View.VISIBLE);
                                mShuffleBtn.startAnimation(animPushIn);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animPushOutLong.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomMenuView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    hideBottomViews();
                    bottomMenuView.setVisibility(View.VISIBLE);
                    bottomMenuView.startAnimation(animPushInLong);
                    bottomMenuView.bringToFront();
                }
                break;
            default:
                break;
        }
    }

    /**
     * confirmButton comes from BaseViewMode and is switched together with the three bottom
     * buttons.
     */
    public void enableAllButton() {
        allButtonsDisabled = false;
        mBeautifyLevelBtn.setEnabled(true);
        mShuffleBtn.setEnabled(true);
        mFilterBtn.setEnabled(true);
        confirmButton.setEnabled(true);
    }

    public void disEnableAllButton() {
        allButtonsDisabled = true;
        mShuffleBtn.setEnabled(false);
        mFilterBtn.setEnabled(false);
        mBeautifyLevelBtn.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    /**
     * Fades the hint in from 0.1 to 1 over 500 ms and schedules the hide for one second later;
     * cancelling first means a new text pushes back the previous hide.
     */
    protected void showProgressText(String text, int size) {

        progressHintView.setTextSizeAndTxt(size, text);

        progressHintView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        progressHintView.setLightIconVisible(false);

        Animation anim = new AlphaAnimation((float) 0.1, 1);
        anim.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim);
        animationSet.setFillEnabled(true);

        progressLayout.setAnimation(animationSet);
        animationSet.startNow();
        handler.removeCallbacks(hideProgressRunnable);
        handler.postDelayed(hideProgressRunnable, 1000);
    }

    /**
     * Returns index + 1 except when index equals length, which wraps to 0; with length 4 the
     * values run 3, 4, 0, so results span 0 to length inclusive.
     */
    protected int nextIndex(int index, int length) {
        if (index == length) {
            index = 0;
        } else {
            index++;
        }
        return index;
    }

    /**
     * Only bottomMenuView is null-checked; the beauty and filter panels are looked up in
     * initViews.
     */
    public boolean isMenuVisible() {
        return (bottomMenuView != null && bottomMenuView.getVisibility() == View.VISIBLE) ||
                beautifyLevelLayout.getVisibility() == View.VISIBLE ||
                mFilterListLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns to the shuffle-only state and resets the filter button's image.
     */
    public void hideMenus() {
        showAboveBottomView(0);
        if (mFilterBtn != null) {
            mFilterBtn.setImageResource(R.drawable.camera_filter_normal);
        }
    }

    /**
     * Opens the list, marks the filter button selected and scrolls to the current filter.
     */
    public void showFilterList() {
        showAboveBottomView(SHOW_FILTER_LIST);
        mFilterBtn.setSelected(true);
        scrollFilterListToCurrent();
    }

    private void initSaveTips() {
        mSaveTips = bottomListLayout.findViewById(R.id.rl_save_tips);
        mHideSaveTipsRunnable = new Runnable() {
            @Override
            public void run() {
                hideSaveTips();
            }
        };
    }

    /**
     * Does nothing while the tip is already showing. The auto-hide uses rootView's handler, which
     * is null when the view is not attached, and in that case the tip stays until hideSaveTips
     * runs.
     */
    protected void showSaveTips(boolean isSuccess) {
        if (mSaveTips.getVisibility() != View.VISIBLE) {
            mSaveTips.setVisibility(View.VISIBLE);
            mSaveTips.startAnimation(animPushIn);
            TextView tips = mSaveTips.findViewById(R.id.tv_save_tips);
            tips.setText(isSuccess ? R.string.edit_save_succeed : R.string.file_save_failed);
            Handler rootHandler = rootView.getHandler();
            if (rootHandler != null) {
                rootHandler.removeCallbacks(mHideSaveTipsRunnable);
                rootHandler.postDelayed(mHideSaveTipsRunnable, 2000);
            }
        }
    }

    private void hideSaveTips() {
        if (mSaveTips.getVisibility() == View.VISIBLE) {
            mSaveTips.setVisibility(View.GONE);
            mSaveTips.startAnimation(animPushOut);
        }
    }

    /**
     * Applies the saved filter; when the intent carries shopNewFilterEn, the saved normal-list
     * index is used instead unless it is -1.
     */
    public void backFromShop() {
        int curFilterIndex = settings.getLastFilterIndex();
        if (activity.getIntent().getBooleanExtra("shopNewFilterEn", false)) {
            int normalListIndex = settings.getLastFilterIndexInNormalList();
            if (normalListIndex != -1) {
                curFilterIndex = normalListIndex;
            }
        }
        setFilter(curFilterIndex, 1);
        if (filterListView != null) {
            filterListView.scrollToPosition(mFilterRecyclerAdapter.getFinalCurrentIndex(curFilterIndex));
        }
    }

    /**
     * unlockState becomes 1 after a successful share; unlockType is 1 for a collage unlock and 2
     * for a filter unlock. resume consumes both.
     */
    protected int unlockState = 0;
    protected int unlockType = 0;
    private int lockFilterIndex = 0;

    /**
     * Stores the filter index for resume, replaces any open dialog, clears the share state, and
     * derives unlockType from the hint: the filter hint gives 2, any other gives 1.
     */
    protected void showUnlockDialog(final Activity activity, final int hintRS, final int filterIndex) {
        lockFilterIndex = filterIndex;
        if (mUnlockDialog != null) {
            if (mUnlockDialog.isShowing()) {
                mUnlockDialog.dismiss();
            }
            mUnlockDialog = null;
        }
        unlockState = 0;

        mUnlockDialog = new Dialog(activity, R.style.Theme_dialog);
        mUnlockDialog.setContentView(R.layout.dialog_share_app_unlock_collage);
        mUnlockDialog.findViewById(R.id.dialog_unlock_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUnlockDialog.dismiss();
            }
        });

        TextView hint = mUnlockDialog.findViewById(R.id.dialog_text_share_to_unlock_hint);
        if (hint != null) {
            hint.setText(hintRS);
        }
        if (hintRS == R.string.share_to_unlock_filter_hint) {
            ImageView mainImage = mUnlockDialog.findViewById(R.id.share_unlock_main_image);
            mainImage.setImageResource(R.drawable.share_unlock_common);
            unlockType = 2;
        } else {
            unlockType = 1;
        }
        // Without a network only a toast appears. With one, this path shows the connecting dialog,
        // starts the share, logs the stat, records the unlock and closes the dialog, all without
        // checking a result.
        mUnlockDialog.findViewById(R.id.dialog_btn_facebook_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(activity)) {
                    showFacebookConnectDialog();
                    FacebookTool.shareOurAppLink(activity);
                    HashMap<String, String> param = new HashMap<String, String>();
                    switch (hintRS) {
                        case R.string.share_to_unlock_collage_hint:
                            param.put("event_name", "share on facebook");
                            break;
                        case R.string.share_to_unlock_filter_hint:
                            param.put("event_name", "share on facebook to unlock filter");
                            break;
                        default:
                            break;
                    }
                    StatApi.onEvent(appState.appContext, "share_to_unlock_collage", param);
                    openLocalLock();
                    mUnlockDialog.dismiss();
                } else {
                    ToastUtil.showShortToast(activity, R.string.common_network_error);
                }
            }
        });

        // The unlock is recorded only when shareOurAppLink returns true; a false result leaves the
        // dialog open.
        mUnlockDialog.findViewById(R.id.dialog_btn_wechat_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(activity)) {
                    if (WeChatTool.getInstance(CaptureBaseViewMode.this.activity.getApplicationContext()).shareOurAppLink()) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        switch (hintRS) {
                            case R.string.share_to_unlock_collage_hint:
                                param.put("event_name", "share on wechat");
                                break;
                            case R.string.share_to_unlock_filter_hint:
                                param.put("event_name", "share on wechat to unlock filter");
                                break;
                            default:
                                break;
                        }
                        StatApi.onEvent(appState.appContext, "share_to_unlock_collage", param);
                        openLocalLock();
                        mUnlockDialog.dismiss();
                    }
                } else {
                    ToastUtil.showShortToast(activity, R.string.common_network_error);
                }
            }
        });

        // Same as WeChat: the unlock is recorded only when shareOurApp returns true.
        mUnlockDialog.findViewById(R.id.dialog_btn_twitter_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(activity)) {
                    if (TwitterTool.getInstance().shareOurApp(CaptureBaseViewMode.this.activity)) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        switch (hintRS) {
                            case R.string.share_to_unlock_collage_hint:
                                param.put("event_name", "share on twitter");
                                break;
                            case R.string.share_to_unlock_filter_hint:
                                param.put("event_name", "share on twitter to unlock filter");
                                break;
                            default:
                                break;
                        }
                        StatApi.onEvent(appState.appContext, "share_to_unlock_collage", param);
                        openLocalLock();
                        mUnlockDialog.dismiss();
                    }
                } else {
                    ToastUtil.showShortToast(activity, R.string.common_network_error);
                }
            }
        });
        mUnlockDialog.show();
    }

    private Dialog mUnlockDialog;
    private Dialog mFacebookConnectDialog;

    /**
     * Replaces any earlier connecting dialog; dismissing it clears a pending unlockState of 1.
     */
    private void showFacebookConnectDialog() {
        if (mFacebookConnectDialog != null) {
            if (mFacebookConnectDialog.isShowing()) {
                mFacebookConnectDialog.dismiss();
            }
            mFacebookConnectDialog = null;
        }
        mFacebookConnectDialog = new Dialog(activity, R.style.Theme_dialog);
        mFacebookConnectDialog.setContentView(R.layout.dialog_facebook_connecting);
        mFacebookConnectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (unlockState == 1) {
                    unlockState = 0;
                }
            }
        });
        mFacebookConnectDialog.show();
    }

    /**
     * Records the share for resume and persists the unlock flag for the current type; an unknown
     * type sets no flag and resets unlockState to 0.
     */
    private void openLocalLock() {
        unlockState = 1;//表示分享信息成功
        final SharedPreferences local = activity.getSharedPreferences("isCollageUnlocked", Activity.MODE_PRIVATE);
        switch (unlockType) {
            case 1://正在解锁拼图
                local.edit().putBoolean("isCollageFaceBookUnlocked", true).apply();
                break;
            case 2://正在解锁滤镜
                local.edit().putBoolean("filterShareToUnlock", true).apply();
                break;
            default:
                unlockState = 0;
                break;
        }
    }

    /**
     * Back first closes an open menu and consumes the event; only when no menu is open does the
     * base class handle it.
     */
    @Override
    public boolean onBackClick() {
        if (isMenuVisible()) {
            hideMenus();
            return true;
        } else {
            return super.onBackClick();
        }
    }

    /**
     * Rebinds only the items currently visible between the first and last visible positions,
     * inclusive.
     */
    public void notifyFilterList() {
        int firstVisible = filterListView.getFirstVisibleItemPosition();
        int lastVisible = filterListView.getLastVisibleItemPosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            mFilterRecyclerAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Lets callers toggle the confirm button alone, without changing allButtonsDisabled.
     */
    public void setConfirmButtonEnable(boolean enable) {
        confirmButton.setEnabled(enable);
    }
}
