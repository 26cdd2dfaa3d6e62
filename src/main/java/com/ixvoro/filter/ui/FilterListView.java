package com.ixvoro.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixvoro.util.CommonUtil;

/**
 * The horizontal filter list; its first item is the shop button.
 */
public class FilterListView extends RecyclerView {

    public interface OnFilterStoreListeren {
        void onStoreClick();
    }

    OnFilterStoreListeren mStoreListener;
    private final LinearLayoutManager mLayout;

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayout = new LinearLayoutManager(context, HORIZONTAL, CommonUtil.isRtlLanguage());
        setLayoutManager(mLayout);
    }

    /** the new filters' names for the badges */
    public void setNewFilterList(String newFilterNames) {
        ((FilterRecyclerAdapter) getAdapter()).setNewFilterNameList(newFilterNames);
    }

    public void setOnStoreListeren(OnFilterStoreListeren listener) {
        mStoreListener = listener;
    }

    /** the favourites come first, right after the shop button */
    public void onFavoriteAdded() {
        scrollToPosition(1);
    }

    /** 0 before the first layout */
    public int getFirstVisibleItemPosition() {
        return Math.max(0, mLayout.findFirstVisibleItemPosition());
    }

    /** -1 before the first layout */
    public int getLastVisibleItemPosition() {
        return mLayout.findLastVisibleItemPosition();
    }
}
