/*
 * Crops a bitmap to a centred square of at most 192 pixels and shows it on the current image
 * button, optionally fading it in.
 */
package com.ixvoro.beauty.thumbnail;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Shows the last picture taken as a square thumbnail on the gallery button.
 */
public class ThumbnailController {
    private final Resources mResources;
    private ImageView mButton;

    public ThumbnailController(Resources resources, ImageView button, ContentResolver resolver) {
        mResources = resources;
        mButton = button;
    }

    public void setLastImageButton(ImageView button) {
        // Later setData calls draw on this button instead.
        mButton = button;
    }

    public void setData(Uri uri, Bitmap bitmap, boolean animate) {
        // The side is the shorter edge capped at 192: 4000x3000 gives 192, and 100x150 gives 100.
        int size = Math.min(Math.min(bitmap.getWidth(), bitmap.getHeight()), 192);
        mButton.setImageDrawable(new BitmapDrawable(mResources, ThumbnailUtils.extractThumbnail(bitmap, size, size)));
        if (animate) {
            // Fades from transparent to opaque over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            mButton.startAnimation(fade);
        }
    }
}
