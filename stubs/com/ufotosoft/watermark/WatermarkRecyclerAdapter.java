/*
 * Shows each watermark's thumbnail in a 72 dp square, with the current position on a pink
 * background. A tap makes the tapped position current, redraws every item, then calls the listener
 * if one is set.
 */
package com.ufotosoft.watermark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Replacement for the maker's watermark library (outside code): the watermark icons, the current
 * one framed; a tap selects it and tells the listener.
 */
public class WatermarkRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnWatermarkSelectedListener {
        void onWatermarkSelected(Watermark watermark, int position);
    }

    private final Context mContext;
    private final List<Watermark> mWatermarks;
    private int mCurrent;
    private OnWatermarkSelectedListener mListener;

    public WatermarkRecyclerAdapter(Context context, List<Watermark> watermarks) {
        mContext = context;
        mWatermarks = watermarks;
    }

    public void setCurrentPosition(int position) {
        mCurrent = position;
        notifyDataSetChanged();
    }

    public void setOnWatermarkSelectedListener(OnWatermarkSelectedListener l) {
        mListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(mContext);
        int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        icon.setPadding(size / 12, size / 12, size / 12, size / 12);
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.itemView;
        icon.setImageResource(mWatermarks.get(position).mThumbResId);
        icon.setBackgroundColor(position == mCurrent ? 0xFFFF4081 : 0);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                setCurrentPosition(position);
                if (mListener != null) {
                    mListener.onWatermarkSelected(mWatermarks.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWatermarks.size();
    }
}
