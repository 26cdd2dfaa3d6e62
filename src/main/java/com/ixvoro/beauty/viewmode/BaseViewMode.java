package com.ixvoro.beauty.viewmode;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvoro.ads.view.CircleImageView;
import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.beauty.camera.RotateImageView;
import com.ufotosoft.watermark.WatermarkListView;

/**
 * Base of the screen modes: builds the whole view tree (view_mode_base) and takes the configs in
 * its constructor, which calls no method a subclass overrides. The containers are filled by the
 * subclasses; the capture button is also the done and confirm button.
 */
public abstract class BaseViewMode {

    /** a view that turns its preview with the device */
    public interface PreviewRotationView {
        void setPreviewRotation(int degree);
    }

    protected Activity activity;
    protected View rootView;
    protected View contentView;
    protected ViewGroup leftBtnLayout;
    protected ViewGroup rightBtnLayout;
    protected ViewGroup bottomListLayout;
    protected ViewGroup topContainer;
    protected ViewGroup moreContainer;
    protected View photoContainer;
    protected View collageContainer;
    protected View topBar;
    protected View confirmButton;
    /** no bottom menu in these modes */
    protected View bottomMenuView;
    protected View bottomBackground;
    protected View bottomListView;
    protected View rotatableView;
    protected PreviewRotationView previewRotationView;
    protected ImageView takePhotoBtn;
    protected ImageView doneBtn;
    protected ImageView watermarkImage;
    protected CircleImageView brightLeftBtn;
    protected RotateImageView delayIndicator;
    protected int[] extraBtnRes = {};
    protected RotateImageView[] extraRotateBtns = {};
    /** set by the host while a capture is being processed */
    public boolean isProcessing;
    protected Animation hideAnimation;
    protected WatermarkListView watermarkList;
    protected AppConfig appState;
    protected AppConfig appConfig;
    protected AppConfig config;
    protected CameraConfig settings;
    protected CameraConfig collageSettings;

    public BaseViewMode(Activity activity) {
        this.activity = activity;
        appState = appConfig = config = AppConfig.getInstance();
        settings = collageSettings = CameraConfig.getInstance(activity);
        rootView = contentView = View.inflate(activity, R.layout.view_mode_base, null);
        topContainer = rootView.findViewById(R.id.top_container);
        topBar = topContainer;
        moreContainer = rootView.findViewById(R.id.more_container);
        leftBtnLayout = rootView.findViewById(R.id.left_btn_layout);
        rightBtnLayout = rootView.findViewById(R.id.right_btn_layout);
        bottomListLayout = rootView.findViewById(R.id.bottom_list_layout);
        bottomListView = bottomListLayout;
        bottomBackground = rootView.findViewById(R.id.bottom_list_rl);
        photoContainer = rootView.findViewById(R.id.ctphoto_rl);
        collageContainer = rootView.findViewById(R.id.collage_rl);
        takePhotoBtn = doneBtn = rootView.findViewById(R.id.takePic);
        confirmButton = takePhotoBtn;
        delayIndicator = rootView.findViewById(R.id.delay_indicator);
        watermarkImage = rootView.findViewById(R.id.watermark_image);
        watermarkList = rootView.findViewById(R.id.watermark_list);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_out);
    }

    public View getRootView() {
        return rootView;
    }

    /** the base holds nothing that outlives the screen */
    public void destroy() {
    }

    /** @return true when the back press was used here; the base has no menu of its own */
    public boolean onBackClick() {
        return false;
    }

    /** closes the bottom panels, which hides the shuffle button too */
    protected void resetMenus() {
        hideBottomViews();
    }

    protected abstract void hideBottomViews();

    protected abstract void showSaveTips(boolean isSuccess);

    protected abstract void scrollFilterListToCurrent();

    protected void onSaveResult(boolean success) {
        showSaveTips(success);
    }

    /** tells a caller from another app how to save and return */
    protected void showSaveTip() {
        Toast.makeText(activity, R.string.pre_editor_save_tip, Toast.LENGTH_LONG).show();
    }

    /** the filter list follows the filter applied */
    protected void refreshFilterState() {
        scrollFilterListToCurrent();
    }

    /** the bottom bar over the picture (transparent) or under it (light) */
    protected void updateBottomLayout(boolean overPicture) {
        bottomBackground.setBackgroundColor(overPicture ? Color.TRANSPARENT : 0xB3FFFFFF);
    }
}
