package com.ufotosoft.common.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Replacement for the maker's grid adapter base: shows the caller's live list, one grid span per item, and
 * reports item clicks with the item's position in the list.
 */
public abstract class GridRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    private final List<T> mData;
    private OnItemClickListener mListener;

    public GridRecyclerViewAdapter(Context context, List<T> data, RecyclerView rcv) {
        mContext = context;
        mData = data;
    }

    public abstract BaseViewHolder createViewHolderByViewType(Context context, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = createViewHolderByViewType(mContext, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position, mData.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public GridLayoutManager.SpanSizeLookup getDefautSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
