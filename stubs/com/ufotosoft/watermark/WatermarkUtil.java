package com.ufotosoft.watermark;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Replacement for the maker's watermark library (outside code): where a watermark goes.
 */
public class WatermarkUtil {

    /**
     * The watermark's place in layout coordinates: in the bottom right corner of the part of the
     * image inside the layout, a quarter of the image wide, at its own aspect. Empty for "none".
     */
    public static Rect getFilterWatermarkPosition(Resources res, Watermark watermark, Rect imageRect, Rect layoutRect) {
        if (watermark.mImageResId == 0) {
            return new Rect();
        }
        Drawable image = res.getDrawable(watermark.mImageResId, null);
        int w = imageRect.width() / 4;
        int h = w * image.getIntrinsicHeight() / Math.max(1, image.getIntrinsicWidth());
        int margin = imageRect.width() / 40;
        int right = Math.min(imageRect.right, layoutRect.right) - margin;
        int bottom = Math.min(imageRect.bottom, layoutRect.bottom) - margin;
        return new Rect(right - w, bottom - h, right, bottom);
    }
}
