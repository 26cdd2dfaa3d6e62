/*
 * Reads the picture from the intent's data Uri into JPEG bytes, decodes a preview for FilterView,
 * stacks the fling layer and PreEditorViewNewMode over it, and forwards lifecycle and back presses
 * to the view mode. A save is queued to the filter view's thread and rebuilds the picture from the
 * original bytes with the view's current beauty, filter and strength. It then returns to the UI
 * thread through onSaved, which sets the caller's result before running the callback and finishes
 * the activity afterwards.
 */
package com.ixvoro.beauty.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterEngine;
import com.ixvoro.filter.FilterView;
import com.ixvoro.util.CameraUtil;
import com.ixvoro.util.StorageUtil;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The pre-editor (route "preedit"): the picture it is given as data, from the camera (with its
 * filter path, beauty strength 0..1 and aspect), from the gallery or from another app (ACTION_EDIT,
 * or the camera's IMAGE_CAPTURE), under the controls of PreEditorViewNewMode; a fling over the
 * picture changes the filter. A save renders it through FilterEngine into a new JPEG and the
 * MediaStore; opened by another app it then returns that picture as its result and closes.
 */
public class PreEditorActivity extends BaseActivity {
    public static final String EXTRA_FROM = "from_activity";
    public static final String EXTRA_FILTER_PATH = "filter_path";
    public static final String EXTRA_BEAUTY = "beauty_level";
    public static final String EXTRA_ASPECT = "aspect";
    public static final int FROM_CAMERA = 1;

    /**
     * Called on the UI thread once a save has ended.
     */
    public interface saveDoneCallback {
        /** both null: the save failed */
        void saveDone(String path, Uri uri);
    }

    /** 1 = camera, 2 = gallery */
    int mFromActivity;
    boolean mIsPaused;
    private FilterView mFilterView;
    private PreEditorViewNewMode mViewMode;
    /**
     * The picture's bytes as read, kept so that a save renders from them and not from the decoded
     * preview.
     */
    private byte[] mJpeg;
    private float mAspect;
    private boolean mFromOtherApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mFromActivity = intent.getIntExtra(EXTRA_FROM, 0);
        // ACTION_EDIT or IMAGE_CAPTURE marks a caller that expects the saved picture back as a
        // result.
        mFromOtherApp = Intent.ACTION_EDIT.equals(intent.getAction())
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        Bitmap picture = null;
        // The whole stream is buffered before decoding; any IOException or RuntimeException while
        // opening, reading or decoding leaves picture null.
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            mJpeg = bytes.toByteArray();
            picture = BitmapFactory.decodeByteArray(mJpeg, 0, mJpeg.length);
        } catch (IOException | RuntimeException e) {
            // no picture
        }
        // Unreadable or undecodable data closes the screen before mViewMode is set, which is why
        // onDestroy checks mViewMode for null.
        if (picture == null) {
            finish();
            return;
        }
        // Without an extra, the aspect is the picture's own: a 3000x4000 picture gives 0.75.
        mAspect = intent.getFloatExtra(EXTRA_ASPECT, (float) picture.getWidth() / picture.getHeight());
        // The stored level 0..4 maps to 0..1 in steps of 0.25, so the default level 2 gives 0.5.
        float beauty = intent.getFloatExtra(EXTRA_BEAUTY, CameraConfig.getInstance(this).getBeautyLevel() * 0.25f);
        mFilterView = new FilterView(this, null);
        mFilterView.setImage(picture);
        mFilterView.setBeauty(beauty);
        mViewMode = new PreEditorViewNewMode(this, mFilterView, intent.getStringExtra(EXTRA_FILTER_PATH), beauty,
                mFromOtherApp, mFromActivity == FROM_CAMERA, mAspect);
        TouchEditorControlView touch = new TouchEditorControlView(this);
        touch.setTouchEditorControlListener(new TouchEditorControlView.TouchEditorControlListener() {
            @Override
            public void onChangeFilter(int delta) {
                // A fling moves from the current filter index by delta to the next unlocked
                // filter; delta is also passed on to setFilter.
                mViewMode.setFilter(mViewMode.mFilterRecyclerAdapter.getNextUnlockedFilter(mConfig.mFilterIndex, delta), delta);
            }
        });
        // The order of addView sets the stacking: the picture at the bottom, the touch layer above
        // it, and the controls on top.
        FrameLayout root = new FrameLayout(this);
        root.addView(mFilterView);
        root.addView(touch);
        root.addView(mViewMode.getRootView());
        setContentView(root);
        // The watermark list is shown only while a watermark is chosen.
        findViewById(R.id.watermark_list).setVisibility(getWaterMark() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewMode.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        mViewMode.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewMode != null) {
            mViewMode.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The view mode gets the back press first; the screen closes only when the view mode does
        // not use it.
        if (!mViewMode.onBackClick()) {
            super.onBackPressed();
        }
    }

    void setFilter(Filter filter) {
        mFilterView.setFilter(filter);
    }

    /** the watermark chosen, or null for none */
    Watermark getWaterMark() {
        int index = mConfig.getWaterMarkIndex();
        // Index 0 means no watermark; a positive index picks from a freshly built watermark list.
        return index > 0 ? WatermarkFactory.createWatermarkList().get(index) : null;
    }

    void showSaveToast() {
        Toast.makeText(this, R.string.edit_save_succeed, Toast.LENGTH_SHORT).show();
    }

    /** renders on the filter view's thread; the callback comes on the UI thread */
    void savePicture(final saveDoneCallback callback) {
        final Watermark watermark = getWaterMark();
        mFilterView.mFilterView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // One timestamp both names the file and dates the MediaStore entry.
                long now = System.currentTimeMillis();
                String path = CameraUtil.createJpegPath(now);
                FilterEngine engine = new FilterEngine(getApplicationContext());
                engine.setImage(mJpeg);
                // Beauty, filter and strength are taken from the view's settings at the time the
                // task runs.
                engine.setBeauty(mFilterView.getBeauty());
                engine.setFilter(mFilterView.getFilter(), 0);
                engine.setStrength(mFilterView.getStrength());
                engine.setAspect(mAspect);
                engine.setWaterMark(watermark);
                engine.process();
                // A size with a zero or negative side counts as a failed save, so path and uri
                // both become null, as saveDone expects.
                Point size = engine.save(path, null);
                engine.recycle();
                final String saved = size.x > 0 && size.y > 0 ? path : null;
                // Only a written file is added to the MediaStore.
                final Uri uri = saved == null ? null : StorageUtil.insertImageToMediaStore(path, now, 0,
                        new File(path).length(), null, getContentResolver());
                // The outcome goes back to the UI thread, where onSaved reads the intent, sets the
                // result and calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSaved(saved, uri, callback);
                    }
                });
            }
        });
    }

    private void onSaved(String path, Uri uri, saveDoneCallback callback) {
        if (mFromOtherApp && path != null) {
            // If the caller gave an EXTRA_OUTPUT target, it gets a copy of the saved file; if the
            // copy fails, the target is dropped.
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    Files.copy(new File(path).toPath(), out);
                } catch (IOException | RuntimeException e) {
                    output = null;
                }
            }
            // The result data falls back from the caller's target to the MediaStore Uri, and then
            // to a file Uri of the saved path.
            setResult(RESULT_OK, new Intent().setData(output != null ? output : uri != null ? uri : Uri.fromFile(new File(path))));
        }
        // The callback runs before finish; a caller from another app is closed only after a
        // successful save.
        callback.saveDone(path, uri);
        if (mFromOtherApp && path != null) {
            finish();
        }
    }
}
