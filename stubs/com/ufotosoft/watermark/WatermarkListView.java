/*
 * A down button sits above a horizontal RecyclerView of WatermarkFactory's list; setCurrentIndex
 * frames an index and scrolls to it, and the listeners pass straight to the button and adapter.
 */
package com.ufotosoft.watermark;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ufotosoft.R;

/**
 * Replacement for the maker's watermark library (outside code): the pre-editor's watermark panel,
 * a close ("down") button above a row of the watermarks of WatermarkFactory.
 */
public class WatermarkListView extends LinearLayout {
    private final ImageView mDownButton;
    private final RecyclerView mList;
    private final WatermarkRecyclerAdapter mAdapter;

    public WatermarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDownButton = new ImageView(context);
        mDownButton.setImageResource(R.drawable.watermark_list_down);
        addView(mDownButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new WatermarkRecyclerAdapter(context, WatermarkFactory.createWatermarkList());
        mList.setAdapter(mAdapter);
        addView(mList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCurrentIndex(int index) {
        mAdapter.setCurrentPosition(index);
        mList.scrollToPosition(index);
    }

    public void setDownClickListener(OnClickListener l) {
        mDownButton.setOnClickListener(l);
    }

    public void setOnWaterSelectedListener(WatermarkRecyclerAdapter.OnWatermarkSelectedListener l) {
        mAdapter.setOnWatermarkSelectedListener(l);
    }
}
