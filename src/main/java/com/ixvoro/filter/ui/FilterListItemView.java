package com.ixvoro.filter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One item of the filter and collage lists: its thumbnail over its name, framed when selected,
 * dimmed while locked.
 */
public class FilterListItemView extends TextView {

    public FilterListItemView(Context context) {
        super(context);
        int width = (int) (64 * getResources().getDisplayMetrics().density);
        setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setTextSize(11);
    }

    /** dark: dark text (light background) or white text (over the picture) */
    public void show(String name, Bitmap thumb, boolean selected, boolean locked, boolean dark) {
        setText(name);
        setCompoundDrawablesWithIntrinsicBounds(null, thumb == null ? null : new BitmapDrawable(getResources(), thumb), null, null);
        setBackgroundColor(selected ? 0xFFFF4081 : 0x33000000);
        setTextColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        setAlpha(locked ? 0.5f : 1f);
    }
}
