package com.ixvoro.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the GL filter view (the GL renderer is not rebuilt): holds the surface whose
 * thread runs the saves, keeps every effect value it is given (read back by the save) and shows
 * the picture it is given in a plain ImageView, without the effects. After each layout it tells
 * its listener, on the UI thread, where the picture is drawn.
 */
public class FilterView extends FrameLayout {

    public interface OnImageLayoutDoneListener {
        /** rect: the drawn picture's bounds in the parent's coordinates */
        void onImageLayoutDone(RectF rect);
    }

    public FilterSurface mFilterView;
    private final ImageView mImageView;
    private volatile float mBeauty;
    private volatile float mBrightness;
    private volatile float mStrength = 1f;
    private volatile float mVignette;
    private volatile float mBlur;
    private volatile Filter mFilter;
    private volatile boolean mSaveMirror;
    private OnImageLayoutDoneListener mLayoutListener;
    private final RectF mLastRect = new RectF();

    private final Runnable mLayoutDone = new Runnable() {
        @Override
        public void run() {
            if (mLayoutListener == null || mImageView.getDrawable() == null) {
                return;
            }
            RectF rect = new RectF(mImageView.getDrawable().getBounds());
            mImageView.getImageMatrix().mapRect(rect);
            rect.offset(getLeft() + mImageView.getLeft(), getTop() + mImageView.getTop());
            mLayoutListener.onImageLayoutDone(rect);
            // the listener moves views by their layout params: lay out again once for a new place
            if (!rect.equals(mLastRect)) {
                mLastRect.set(rect);
                requestLayout();
            }
        }
    };

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterView = new FilterSurface(context);
        mFilterView.setBackgroundColor(0xFF303030);
        addView(mFilterView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView = new ImageView(context);
        addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** the picture to show (null for none) */
    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeCallbacks(mLayoutDone);
        post(mLayoutDone);
    }

    public void setOnImageLayoutDoneListener(OnImageLayoutDoneListener l) {
        mLayoutListener = l;
    }

    public void setBeauty(float strength) {
        mBeauty = strength;
    }

    public float getBeauty() {
        return mBeauty;
    }

    public void setBrightness(float rate) {
        mBrightness = rate;
    }

    public float getBrightness() {
        return mBrightness;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setStrength(float strength) {
        mStrength = strength;
    }

    public float getStrength() {
        return mStrength;
    }

    public void setVignette(float vignette) {
        mVignette = vignette;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setBlur(float blur) {
        mBlur = blur;
    }

    public float getBlur() {
        return mBlur;
    }

    /** the saved picture is mirrored (front camera) */
    public void setSaveMirror(boolean mirror) {
        mSaveMirror = mirror;
    }

    public boolean isSaveMirror() {
        return mSaveMirror;
    }

    /** bling (particle) filters live in a "bling" category */
    public boolean isBlingFilter(String root) {
        return root != null && root.contains("filters/bling/");
    }

    /** no particles: the stand-in draws no bling */
    public PointF[] getParticles() {
        return null;
    }

    /** no face detection in the stand-in */
    public RectF getFaceRect() {
        return null;
    }

    /** the on-screen watermark is the pre-editor's overlay; the stand-in only logs the index */
    public void changeWatermark(int index) {
        Log.d("FilterView", "changeWatermark " + index);
    }
}
