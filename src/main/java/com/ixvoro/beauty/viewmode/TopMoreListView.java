package com.ixvoro.beauty.viewmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The camera's "more" row under the top bar: touch capture, self-timer, blur, vignette, settings.
 */
public class TopMoreListView extends LinearLayout {

    public TopMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
