/*
 * Collects its input through setters: the JPEG bytes, the rotation and mirror, the aspect and the
 * watermark. process turns these into mResult, save writes mResult to a file, and recycle frees
 * it, so the calls must come in that order. The effect setters hold nothing and have no effect on
 * the output. Calling process again replaces the result.
 */
package com.ixvoro.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the GL offline renderer (its shaders are not rebuilt): decodes the JPEG it is
 * given, rotates and mirrors it, crops it to the aspect it is given, draws the watermark where
 * the pre-editor shows it, and saves the result. The effect values are only logged.
 */
public class FilterEngine {
    private static final String TAG = "FilterEngine";
    private final Context mContext;
    private byte[] mJpeg;
    /**
     * Degrees, applied through Matrix.postRotate.
     */
    private int mRotation;
    private boolean mMirror;
    /** width / height of the result; 0 keeps the picture's own */
    private float mAspect;
    private Watermark mWatermark;
    /**
     * Null until process succeeds, and again after recycle.
     */
    private Bitmap mResult;

    public FilterEngine(Context context) {
        mContext = context;
    }

    public void setImage(byte[] jpeg) {
        mJpeg = jpeg;
    }

    public void setRotaion(int degree, boolean mirror) {
        mRotation = degree;
        mMirror = mirror;
    }

    public void setAspect(float aspect) {
        mAspect = aspect;
    }

    public void setWaterMark(Watermark watermark) {
        mWatermark = watermark;
    }

    /**
     * Only logs; the value is not stored.
     */
    public void setBeauty(float beauty) {
        Log.d(TAG, "beauty " + beauty);
    }

    public void setFilter(Filter filter, int rotateDegree) {
        Log.d(TAG, "filter " + (filter == null ? null : filter.getPath()) + " rotate " + rotateDegree);
    }

    public void setPreviewRotate(int degree) {
        Log.d(TAG, "preview rotate " + degree);
    }

    public void setParticles(PointF[] particles) {
        Log.d(TAG, "particles " + (particles == null ? 0 : particles.length));
    }

    public void setStrength(float strength) {
        Log.d(TAG, "strength " + strength);
    }

    public void setVignette(float vignette) {
        Log.d(TAG, "vignette " + vignette);
    }

    public void setBlur(float blur) {
        Log.d(TAG, "blur " + blur);
    }

    public void setBrightness(float brightness) {
        Log.d(TAG, "brightness " + brightness);
    }

    public void setFaceRect(RectF face) {
        Log.d(TAG, "face " + face);
    }

    public void process() {
        Bitmap src = mJpeg == null ? null : BitmapFactory.decodeByteArray(mJpeg, 0, mJpeg.length);
        if (src == null) {
            // Missing or undecodable bytes return here and leave any earlier result in place.
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(mRotation);
        if (mMirror) {
            // The mirror comes after the rotation, so it flips the already turned picture left to
            // right.
            m.postScale(-1, 1);
        }
        // The turned size is what gets cropped; at 90 degrees, width and height swap.
        Bitmap turned = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        int w = turned.getWidth();
        int h = turned.getHeight();
        // Keeps the largest centred region of the aspect; for example, 4000 x 3000 at aspect 1
        // gives w = 3000, x = 500, y = 0, and 3000 x 4000 at aspect 16/9 gives h = round(3000 /
        // 1.778) = 1688, y = 1156.
        if (mAspect > 0 && w > h * mAspect) {
            w = Math.round(h * mAspect);
        } else if (mAspect > 0) {
            h = Math.round(w / mAspect);
        }
        // Integer halving: with an odd margin, the extra pixel is left at the right or bottom.
        int x = (turned.getWidth() - w) / 2;
        int y = (turned.getHeight() - h) / 2;
        mResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mResult);
        Rect all = new Rect(0, 0, w, h);
        // Copies the crop at its own size, without scaling, into an ARGB_8888 result.
        canvas.drawBitmap(turned, new Rect(x, y, x + w, y + h), all, null);
        // A resource id of 0 means the watermark has no image to draw.
        if (mWatermark != null && mWatermark.mImageResId != 0) {
            Resources res = mContext.getResources();
            Drawable mark = res.getDrawable(mWatermark.mImageResId, null);
            // Both rectangle arguments are the whole result, so WatermarkUtil places the mark
            // relative to the full output.
            mark.setBounds(WatermarkUtil.getFilterWatermarkPosition(res, mWatermark, all, all));
            mark.draw(canvas);
        }
    }

    /** writes the result (JPEG when format is null); its size, or 0 x 0 when nothing was saved */
    public Point save(String path, Bitmap.CompressFormat format) {
        if (mResult == null) {
            // An empty Point (0, 0) tells the caller that nothing was written.
            return new Point();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 95 applies to JPEG and WEBP; PNG is lossless and ignores it.
            mResult.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + path, e);
            return new Point();
        }
        // The pixel size of the saved picture, after rotation and crop.
        return new Point(mResult.getWidth(), mResult.getHeight());
    }

    public void recycle() {
        if (mResult != null) {
            mResult.recycle();
            // Cleared so that a later save returns 0 x 0 and does not touch the recycled bitmap.
            mResult = null;
        }
    }
}
