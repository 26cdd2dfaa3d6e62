package com.ufotosoft.common.adapter.recyclerview;

import android.view.View;

/**
 * Replacement for the maker's recycler item click listener; position indexes the adapter's data.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
