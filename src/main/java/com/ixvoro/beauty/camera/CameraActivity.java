/*
 * Camera screen that builds its views in code, opens the camera on the chosen side on each resume
 * and releases it on each pause. Each shot becomes an upright JPEG cropped to the current collage
 * cell's aspect. For a collage with several cells, shots collect in mClgCells until the cell index
 * wraps to 0, and then they are joined into one picture. The finished JPEG is either saved at once
 * by FastSelfieMode or written to a cache file and handed to the pre-editor. mDevice being null
 * marks a closed camera, and the flash, switch and capture code checks it.
 */
package com.ixvoro.beauty.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.editor.PreEditorActivity;
import com.ixvoro.beauty.editor.TouchEditorControlView;
import com.ixvoro.beauty.setting.FastSelfieMode;
import com.ixvoro.collage.Collage;
import com.ixvoro.filter.FilterSurface;
import com.ixvoro.filter.FilterView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import local.device.CameraDevice;

/**
 * The camera screen (route "camera"; also answers IMAGE_CAPTURE): the preview (the filter view
 * under the collage cell's frame), the controls of CameraViewNewMode, the camera device (facing,
 * flash, switch), the self-timer, a tap to capture (or to show the brightness bar) and a fling to
 * change the filter. A picture is
 * turned upright and cropped to the cell; a collage of several cells takes a picture for each
 * cell and joins them after the last. With fast selfie on the picture is saved at once, otherwise
 * (and for a capture intent) the pre-editor opens with it.
 */
public class CameraActivity extends BaseActivity implements Handler.Callback {
    /**
     * Index of the collage cell the next shot fills. It wraps to 0 after the last cell.
     */
    int mClgIndex;
    boolean mClgReplace;
    /**
     * Must be set before a picture arrives, since onPicture reads it without a null check.
     */
    Collage mCollage;
    /** the pictures of the collage's cells taken so far */
    private final List<Bitmap> mClgCells = new ArrayList<Bitmap>();
    /**
     * True when launched with ACTION_IMAGE_CAPTURE. In that case fast selfie is skipped and the
     * pre-editor answers the calling app.
     */
    boolean isStartFromCaptureIntent;
    /** opened from the web: no collages */
    boolean isFromWeb;
    /** 0 = back, 1 = front */
    int cameraFacing;
    /** 0 = off, 1 = on */
    int flashIndex;
    ContentResolver mContentResolver;
    /**
     * Both timer fields are assigned the same DelayTimer in onCreate.
     */
    DelayTimer mDelayTimerView;
    DelayTimer mDelayCapture;
    boolean mPause;
    boolean isTakingPic;
    public FilterView mFilterView;
    /**
     * Both preview fields are assigned the same PreviewFrame in onCreate.
     */
    PreviewFrame mIsometricView;
    PreviewFrame mPreviewLayoutManager;
    View mRatioTransView;
    public View mRlBlingTip;
    /**
     * Hides the bling tip. It is a Runnable so that it can be posted to, or removed from, a
     * handler.
     */
    public Runnable hideBlingTipRunnable = new Runnable() {
        @Override
        public void run() {
            mRlBlingTip.setVisibility(View.GONE);
        }
    };
    private CameraViewNewMode mViewMode;
    /**
     * Null before onResume, after onPause, during a switch, and after a failed open.
     */
    private CameraDevice mDevice;
    /** how far the camera's pictures are turned from upright */
    private int mOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base class's handler so that messages sent through mHandler reach
        // handleMessage here. Created in onCreate, it uses the main looper.
        mHandler = new Handler(this);
        mContentResolver = getContentResolver();
        isStartFromCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction());
        isFromWeb = getIntent().getBooleanExtra("isFromWeb", false);
        // Starts on the front camera (facing 1) when more than one camera exists, otherwise on the
        // back one.
        cameraFacing = Camera.getNumberOfCameras() > 1 ? 1 : 0;
        mConfig.isSupportFalsh = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        mFilterView = new FilterView(this, null);
        // The stored beauty level is scaled by a quarter, so level 2 gives 0.5.
        mFilterView.setBeauty(CameraConfig.getInstance(this).getBeautyLevel() * 0.25f);
        mIsometricView = mPreviewLayoutManager = new PreviewFrame(this, mFilterView);
        mRatioTransView = mIsometricView.mTransView;
        mDelayCapture = mDelayTimerView = new DelayTimer(this);
        TextView blingTip = new TextView(this);
        blingTip.setText(R.string.bling_tip);
        blingTip.setTextColor(Color.WHITE);
        blingTip.setVisibility(View.GONE);
        mRlBlingTip = blingTip;
        mViewMode = new CameraViewNewMode(this, mFilterView);
        mViewMode.lowDpiUi(false);

        // A single tap clicks the takePic button when touch capture is on, so the button's own
        // handling runs. Otherwise the tap shows or hides the brightness bar.
        TouchEditorControlView touch = new TouchEditorControlView(this) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (CameraConfig.getInstance(CameraActivity.this).getIsTouchCapture()) {
                    CameraActivity.this.findViewById(R.id.takePic).performClick();
                } else {
                    mViewMode.showOrHideBrightSeekbar();
                }
                return true;
            }
        };
        touch.setTouchEditorControlListener(new TouchEditorControlView.TouchEditorControlListener() {
            @Override
            public void onChangeFilter(int delta) {
                // A fling moves delta steps from the current filter, using the adapter's choice of
                // the next unlocked filter.
                mViewMode.setFilter(mViewMode.mFilterRecyclerAdapter.getNextUnlockedFilter(mConfig.mFilterIndex, delta), delta);
            }
        });
        FrameLayout root = new FrameLayout(this);
        // The preview is 4/3 of the screen width tall, a 3:4 frame. A screen 1080 px wide gives
        // 1440 px.
        root.addView(mIsometricView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 4 / 3);
        // Children added later draw above earlier ones: preview, touch layer, controls, timer,
        // tip.
        root.addView(touch);
        root.addView(mViewMode.getRootView());
        root.addView(mDelayTimerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(mRlBlingTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // Opening here and releasing in onPause frees the camera while this screen is hidden.
        openCamera();
        mViewMode.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
        mViewMode.pause();
        if (mDevice != null) {
            mDevice.release();
            mDevice = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewMode.destroy();
    }

    @Override
    public void onBackPressed() {
        // The controls handle back first. Only when they don't consume it does the activity close.
        if (!mViewMode.onBackClick()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 1 and 11 are handled alike. A result carrying shopNewFilterEn is
            // stored as the activity's intent before backFromShop runs, so later getIntent calls
            // see it.
            case 1: // events
            case 11: // gallery
                // a filter chosen in the shop on the way
                if (data != null && data.getBooleanExtra("shopNewFilterEn", false)) {
                    setIntent(data);
                    mViewMode.backFromShop();
                }
                break;
            case 5: // settings: fast selfie may have changed
                // Resets the shutter button's state after returning from settings.
                mViewMode.setTakePhotoButtonStatus(true);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 32770: // the preview settled after a ratio change
                mRatioTransView.setVisibility(View.GONE);
                return true;
            case 4100: // a save failed: arg1 is the tip
                // arg1 is a string resource id, which makeText resolves to text.
                Toast.makeText(this, msg.arg1, Toast.LENGTH_SHORT).show();
                return true;
        }
        return false;
    }

    private void openCamera() {
        // Picks the last camera whose facing matches. If none matches, id stays 0 and mOrientation
        // keeps its previous value.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
                mOrientation = info.orientation;
            }
        }
        try {
            mDevice = new CameraDevice(id);
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Must come after mDevice is set, or setFlashMode returns at once. flashIndex selects one
        // of the controls' switch values.
        setFlashMode(mViewMode.mSwitchValues[flashIndex]);
        // Pictures from the front camera are saved mirrored.
        mFilterView.setSaveMirror(cameraFacing == 1);
        mDevice.getCamera().startPreview();
    }

    /** a switch is on its way while no camera is open */
    boolean isSwitchingCamera() {
        return mDevice == null;
    }

    void doSwitchCamera() {
        // Expects an open camera. The expression 1 - facing flips 0 and 1.
        mDevice.release();
        mDevice = null;
        cameraFacing = 1 - cameraFacing;
        openCamera();
    }

    /** the front fill light of some phones: the torch */
    void setJ7() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** a mode the camera does not offer is left alone */
    void setFlashMode(String mode) {
        if (mDevice == null) {
            return;
        }
        Camera.Parameters p = mDevice.getCamera().getParameters();
        List<String> modes = p.getSupportedFlashModes();
        // getSupportedFlashModes returns null for a camera without a flash, so that case is
        // skipped as well.
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            mDevice.getCamera().setParameters(p);
        }
    }

    boolean getFastSelfieValue() {
        return mConfig.getPreferenceBooleanValue("sp_key_fast_selfie", false);
    }

    /** the saved picture is already turned upright */
    public int getFilterRotateDegree() {
        return 0;
    }

    /** after the self-timer (if set) takes the picture */
    void focusAndCapture() {
        // Stays true through the countdown and the save until captureDone.
        isTakingPic = true;
        mDelayCapture.start(new Runnable() {
            @Override
            public void run() {
                // The camera may have been released during the countdown, for example by onPause.
                // The capture then ends without a picture.
                if (mDevice == null) {
                    captureDone();
                    return;
                }
                mDevice.takePicture(new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // The preview stops after a picture is taken, so it is restarted before
                        // processing.
                        camera.startPreview();
                        onPicture(data);
                    }
                });
            }
        });
    }

    private void onPicture(byte[] data) {
        float aspect = (float) mCollage.getAspectRatio(mClgIndex);
        byte[] jpeg = upright(data, mOrientation, aspect);
        // With 3 cells, shots at index 0 and 1 are stored, the index advances, and the method
        // returns early. The shot at index 2 is stored, the index wraps to 0, the three bitmaps
        // are joined, and the aspect becomes the whole collage's.
        if (mCollage.getCellsCount() > 1) {
            // each shot fills the current cell and shows the next one; the last shot joins them
            if (mClgIndex == 0) {
                // Clearing at index 0 drops any bitmaps left from an unfinished earlier round.
                mClgCells.clear();
            }
            mClgCells.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            mClgIndex = (mClgIndex + 1) % mCollage.getCellsCount();
            // Refreshes the collage display for the cell that is now current.
            mViewMode.selectCollage(mCollage, false);
            if (mClgIndex > 0) {
                captureDone();
                return;
            }
            aspect = (float) mCollage.getAspectRatio();
            jpeg = jpeg(mCollage.join(mClgCells));
        }
        // A capture intent always goes through the pre-editor, even when fast selfie is on.
        if (getFastSelfieValue() && !isStartFromCaptureIntent) {
            // Marks the controls busy until captureDone clears the flag.
            mViewMode.isProcessing = true;
            new FastSelfieMode(this, mHandler, mFilterView) {
                @Override
                protected void onPictureSaved() {
                    Toast.makeText(CameraActivity.this, R.string.edit_save_succeed, Toast.LENGTH_SHORT).show();
                    captureDone();
                }

                @Override
                protected void onSaveFailed() {
                    // onSaveFailed posts captureDone to the UI thread, while onPictureSaved calls
                    // it directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            captureDone();
                        }
                    });
                }
            }.savePicture(jpeg, aspect);
            return;
        }
        // The same cache file is overwritten by every shot handed to the pre-editor.
        File file = new File(getCacheDir(), "capture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            // The failure toast goes through handleMessage with the tip as arg1.
            mHandler.obtainMessage(4100, R.string.save_failed_tips, 0).sendToTarget();
            captureDone();
            return;
        }
        Intent intent = new Intent(this, PreEditorActivity.class).setData(Uri.fromFile(file))
                .putExtra(PreEditorActivity.EXTRA_FROM, PreEditorActivity.FROM_CAMERA)
                .putExtra(PreEditorActivity.EXTRA_FILTER_PATH, mFilterView.getFilter().getPath())
                .putExtra(PreEditorActivity.EXTRA_BEAUTY, mFilterView.getBeauty())
                .putExtra(PreEditorActivity.EXTRA_ASPECT, aspect);
        if (isStartFromCaptureIntent) {
            // the pre-editor answers the calling app
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
            return;
        }
        startActivity(intent);
        // The camera screen stays open and is re-armed for the next shot.
        captureDone();
    }

    private void captureDone() {
        isTakingPic = false;
        mViewMode.isProcessing = false;
        mViewMode.setConfirmButtonEnable(true);
        mViewMode.setTakePhotoButtonStatus(true);
    }

    /** the JPEG turned by degree and cut to aspect (width / height of the upright picture) */
    static byte[] upright(byte[] jpeg, int degree, float aspect) {
        Bitmap src = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Bytes that cannot be decoded are returned unchanged.
        if (src == null) {
            return jpeg;
        }
        // a is the crop aspect in the unrotated picture: a quarter or three-quarter turn swaps
        // width and height. For a 4000×3000 picture, degree 90 and aspect 0.75, a is 1.333. So w =
        // min(4000, 4000) = 4000 and h = min(3000, 3000) = 3000; the whole picture is kept and
        // turned to 3000×4000. With aspect 1 instead, w = h = 3000, cut from x = 500.
        float a = degree % 180 == 0 ? aspect : 1 / aspect;
        int w = Math.min(src.getWidth(), Math.round(src.getHeight() * a));
        int h = Math.min(src.getHeight(), Math.round(src.getWidth() / a));
        Matrix m = new Matrix();
        m.postRotate(degree);
        // The crop is centred, and the rotation is applied while the cropped bitmap is created.
        return jpeg(Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h, m, true));
    }

    private static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 95.
        picture.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        return bytes.toByteArray();
    }

    /**
     * The preview: the filter view and the mask shown while the ratio changes, 3:4 of the width or
     * (16:9) the whole screen; over them the collage cell's frame, cover and emoji.
     */
    static class PreviewFrame extends FrameLayout {
        final View mTransView;
        private final FilterView mFilter;
        private final Paint mMask = new Paint();
        /**
         * Defaults to 0.75, a 3:4 cell.
         */
        private float mRatio = 0.75f;
        private Bitmap mEmoji;
        private Bitmap mCover;

        PreviewFrame(Context context, FilterView filterView) {
            super(context);
            mFilter = filterView;
            addView(filterView);
            mTransView = new View(context);
            mTransView.setBackgroundColor(Color.BLACK);
            mTransView.setVisibility(GONE);
            addView(mTransView);
            mMask.setColor(0xFF202020);
        }

        /** the cell's aspect, width / height */
        void start(float ratio) {
            mRatio = ratio;
            invalidate();
        }

        void setEmoji(Bitmap emoji) {
            mEmoji = emoji;
            invalidate();
        }

        void setCover(Bitmap cover) {
            mCover = cover;
            invalidate();
        }

        void addonSizeChangeListener(FilterSurface.onSizeChangedListener listener) {
            mFilter.mFilterView.addonSizeChangeListener(listener);
        }

        void setRatio(boolean hd) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // hd fills the parent's height. Otherwise the height is 4/3 of the screen width.
            lp.height = hd ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 4 / 3;
            setLayoutParams(lp);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            // The cell is the largest rectangle of the ratio centred in the frame. A 1080×1440
            // frame with ratio 1 gives ch = min(1440, 1080) = 1080 and cw = 1080, so the cell's
            // top is 180 and its bottom is 1260.
            int ch = Math.min(h, Math.round(w / mRatio));
            int cw = Math.round(ch * mRatio);
            Rect cell = new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
            // Four rectangles mask everything outside the cell: above, below, left and right.
            canvas.drawRect(0, 0, w, cell.top, mMask);
            canvas.drawRect(0, cell.bottom, w, h, mMask);
            canvas.drawRect(0, cell.top, cell.left, cell.bottom, mMask);
            canvas.drawRect(cell.right, cell.top, w, cell.bottom, mMask);
            // The cover is drawn before the emoji, so the emoji lies on top. Both are stretched to
            // the cell.
            if (mCover != null) {
                canvas.drawBitmap(mCover, null, cell, null);
            }
            if (mEmoji != null) {
                canvas.drawBitmap(mEmoji, null, cell, null);
            }
        }
    }

    /** The self-timer: shows the seconds left over the preview, then runs the capture. */
    static class DelayTimer extends TextView implements Runnable {
        private int mSeconds;
        /**
         * -1 means no countdown is running.
         */
        private int mLeft = -1;
        private Runnable mCapture;

        DelayTimer(Context context) {
            super(context);
            setTextSize(64);
            setTextColor(Color.WHITE);
            setVisibility(GONE);
        }

        void setDelayCaptureTime(int seconds) {
            mSeconds = seconds;
        }

        boolean isDelayCapturing() {
            return mLeft >= 0;
        }

        void setOrientation(int degree) {
            // Counter-rotates the digits by the given degree.
            setRotation(-degree);
        }

        /** counts the seconds down (none: at once), then runs capture */
        void start(Runnable capture) {
            mCapture = capture;
            // With 3 seconds the timer shows 3, 2 and 1 one second apart, then captures on the
            // fourth run, 3 s after start. With 0 seconds, capture runs at once inside start.
            mLeft = mSeconds;
            run();
        }

        @Override
        public void run() {
            if (mLeft <= 0) {
                // Reset before the capture runs, so isDelayCapturing is already false during it.
                mLeft = -1;
                setVisibility(GONE);
                mCapture.run();
                return;
            }
            setText(String.valueOf(mLeft--));
            setVisibility(VISIBLE);
            postDelayed(this, 1000);
        }
    }
}
