/*
 * Binds each collage of the given list to a CollageListItemView and frames the row whose position
 * equals mSelected. Every tap, and every call to setCollage, goes through onItemClick. That method
 * reads the collage's lock type: type 1 only calls onLockClick, and any other type moves the
 * selection and then calls onNormalClick. Selection changes always rebind the whole list.
 */
package com.ixvoro.beauty.viewmode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.collage.Collage;
import com.ixvoro.collage.CollageListItemView;

import java.util.List;

/**
 * The camera's collage list, the selected collage framed. A tap on a free collage selects it and
 * tells the listener; a tap on a locked one only tells the listener.
 */
public class CollageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Collage> mCollages;
    private final CollageListItemView.OnCollageClickListener mListener;
    /**
     * A list position; a value outside 0..size-1 frames no row.
     */
    private int mSelected;

    public CollageRecyclerAdapter(Context context, List<Collage> collages, int selectedIndex,
                                  CollageListItemView.OnCollageClickListener listener) {
        mContext = context;
        mCollages = collages;
        mSelected = selectedIndex;
        mListener = listener;
    }

    public void setCollageIndex(int index) {
        mSelected = index;
        // Rebinds every row, so the old frame is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    /** picks the collage of that folder name as a tap would; an unknown name does nothing */
    public void setCollage(String name) {
        // There is no break, so each folder name that matches is tapped in turn; with duplicates,
        // the last free match ends up selected.
        for (int i = 0; i < mCollages.size(); i++) {
            if (mCollages.get(i).mRoot.equals(name)) {
                onItemClick(i);
            }
        }
    }

    private void onItemClick(int position) {
        Collage collage = mCollages.get(position);
        if (collage.getLockType() == 1) {
            // The listener is called without a null check, so the constructor must be given a
            // non-null one.
            mListener.onLockClick(collage);
        } else {
            setCollageIndex(position);
            mListener.onNormalClick(collage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(new CollageListItemView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Collage collage = mCollages.get(position);
        ((CollageListItemView) holder.itemView).show(collage.mRoot, collage.getThumbnail(), position == mSelected,
                collage.getLockType() == 1, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so a reused
                // or shifted row taps its current collage.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCollages.size();
    }
}
