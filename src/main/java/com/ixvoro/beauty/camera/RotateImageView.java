package com.ixvoro.beauty.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon that turns with the device: setOrientation(degree) shows it turned back by degree.
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree, boolean animate) {
        float current = getRotation();
        // the short way round to -degree
        float diff = ((-degree - current) % 360 + 540) % 360 - 180;
        if (animate) {
            animate().rotation(current + diff).setDuration(200);
        } else {
            setRotation(current + diff);
        }
    }
}
