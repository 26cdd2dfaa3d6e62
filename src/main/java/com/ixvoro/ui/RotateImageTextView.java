/*
 * A horizontal LinearLayout that centres an optional icon before a white, shadowed label. Callers
 * set the label's text and size together in one call and show or hide the icon separately.
 */
package com.ixvoro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.beauty.R;

/**
 * Centre hint: a text (filter name, level, delay seconds) after an optional light icon.
 */
public class RotateImageTextView extends LinearLayout {
    private final ImageView mLightIcon;
    private final TextView mText;

    public RotateImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mLightIcon = new ImageView(context);
        mLightIcon.setImageResource(R.drawable.hint_light_icon);
        // GONE takes no space, so until the icon is shown the text sits alone in the centre.
        mLightIcon.setVisibility(GONE);
        // It is added before the text, so it appears first in the row.
        addView(mLightIcon);
        mText = new TextView(context);
        mText.setTextColor(0xFFFFFFFF);
        // Shadow radius 2 px, offset 1 px down, in translucent black behind the white text.
        mText.setShadowLayer(2, 0, 1, 0x99000000);
        addView(mText);
    }

    /** size in sp */
    public void setTextSizeAndTxt(int size, String text) {
        // TextView.setTextSize(float) reads its value as sp, so 18 gives 18sp at any density.
        mText.setTextSize(size);
        mText.setText(text);
    }

    public void setLightIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hiding the icon lets the text re-centre.
        mLightIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
