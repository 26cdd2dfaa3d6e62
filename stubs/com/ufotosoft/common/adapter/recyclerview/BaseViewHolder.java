package com.ufotosoft.common.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Replacement for the maker's view holder base: GridRecyclerViewAdapter binds each item through bindData.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(int view);

    public abstract void bindData(int position, T data, int viewType);
}
