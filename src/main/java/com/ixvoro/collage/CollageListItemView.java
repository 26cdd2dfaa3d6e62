package com.ixvoro.collage;

import android.content.Context;

import com.ixvoro.filter.ui.FilterListItemView;

/**
 * One collage of the camera's collage list.
 */
public class CollageListItemView extends FilterListItemView {

    public interface OnCollageClickListener {
        void onNormalClick(Collage item);

        /** a collage locked until shared was tapped */
        void onLockClick(Collage item);
    }

    public CollageListItemView(Context context) {
        super(context);
    }
}
