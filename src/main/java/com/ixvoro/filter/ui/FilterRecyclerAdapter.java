/*
 * Builds the filter list's rows from FilterFactory: reInitItems copies the favourites and then the
 * normal filters into mFilters. Adapter position 0 is the shop button, positions 1 to n are
 * filters, and the recommended packages follow them. A tap goes through onItemClick to select,
 * which makes a filter current only when it is not of type 1 but reports every filter tap to the
 * listener. A tap on a recommendation asks the listener to download it. On success the package
 * leaves the recommendations and goes back through onShopResourceUse, which lists its category and
 * selects its first filter.
 */
package com.ixvoro.filter.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceDownloadListener;
import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraConfig;
import com.ixvoro.filter.Filter;
import com.ixvoro.filter.FilterCategory;
import com.ixvoro.filter.FilterFactory;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The filter list: the shop button, then the filters in FilterFactory's index space (favourites
 * first), so filter index i is item i + 1; in the camera also the shop's recommended filter
 * packages not downloaded yet, downloaded on a tap. A tap on a filter selects it (a locked one is
 * only reported). The selection is kept as the last filter.
 */
public class FilterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IRecommendResource {

    public interface OnFilterSelectedListener {
        void onFilterSelectedListener(int filterIndex, Filter filter);

        void onFavoriteAdded();

        void requestRecommendResource(IRecommendResource recommendResource);

        void downloadResourcePage(ResourceInfo resourceInfo, ResourceDownloadListener listener);

        void showShareUnlockDialog(ResourceInfo resourceInfo, OnBoolResultListener listener);
    }

    private final Activity mActivity;
    private final OnFilterSelectedListener mListener;
    private final FilterListView mListView;
    /**
     * A copy of FilterFactory's two lists, refreshed only by reInitItems. A filter index is a
     * position here, one less than its adapter position.
     */
    private final List<Filter> mFilters = new ArrayList<Filter>();
    private final List<ResourceInfo> mRecommended = new ArrayList<ResourceInfo>();
    private final Random mRandom = new Random();
    private String mNewNames;
    /**
     * The filter index of the selection, 0 at start. Only setCurrentFilter changes it, and
     * reInitItems leaves the number as it is.
     */
    private int mCurrent;

    /** caller: 1 = camera (with recommendations), 2 = pre-editor */
    public FilterRecyclerAdapter(Activity activity, String newFilterNames, OnFilterSelectedListener listener,
                                 int caller, FilterListView listView) {
        mActivity = activity;
        mNewNames = newFilterNames;
        mListener = listener;
        mListView = listView;
        // Fills the rows before the first bind. In camera mode the listener is then asked for
        // recommendations, which come back through onShopResourceInfoAttached.
        reInitItems();
        if (caller == 1) {
            listener.requestRecommendResource(this);
        }
    }

    public void reInitItems() {
        // Must run again whenever FilterFactory's lists change, because mFilters is a copy and
        // would otherwise miss the change.
        mFilters.clear();
        mFilters.addAll(FilterFactory.getFavoriteFilters());
        mFilters.addAll(FilterFactory.getFilters());
        notifyDataSetChanged();
    }

    public int getFilterCount() {
        return mFilters.size();
    }

    public Filter getFilter(int index) {
        return mFilters.get(index);
    }

    public int getCurrentIndex() {
        return mCurrent;
    }

    public void setCurrentFilter(int index) {
        mCurrent = index;
        // Also stored in CameraConfig as the last filter index. The full rebind redraws both the
        // old frame and the new one.
        CameraConfig.getInstance(mActivity).setLastFilterIndex(index);
        notifyDataSetChanged();
    }

    /** the list item of a filter index */
    public int getFinalCurrentIndex(int filterIndex) {
        return filterIndex + 1;
    }

    /** a random unlocked filter other than the current one; the current one when no other is unlocked */
    public int getRandoemFilter() {
        // Example: with five filters, mCurrent 2 and filter 4 of type 1, the candidates are 0, 1
        // and 3, and one of them is picked uniformly.
        List<Integer> unlocked = new ArrayList<Integer>();
        for (int i = 0; i < mFilters.size(); i++) {
            if (i != mCurrent && mFilters.get(i).getType() != 1) {
                unlocked.add(i);
            }
        }
        return unlocked.isEmpty() ? mCurrent : unlocked.get(mRandom.nextInt(unlocked.size()));
    }

    /** the next unlocked filter from a filter index, one way (delta 1 or -1), wrapping at the ends */
    public int getNextUnlockedFilter(int from, int delta) {
        int count = getFilterCount();
        int index = from;
        do {
            // Adding count before the modulo keeps the result non-negative when delta is -1: from
            // 0 with 5 filters gives (0 - 1 + 5) % 5 = 4.
            index = (index + delta + count) % count;
        } while (mFilters.get(index).getType() == 1 && index != from);
        return index;
    }

    public void setNewFilterNameList(String newFilterNames) {
        mNewNames = newFilterNames;
        notifyDataSetChanged();
    }

    public void onShopResourceInfoAttached(List<ResourceInfo> infos, int packageCategoryId) {
        mRecommended.clear();
        mRecommended.addAll(infos);
        notifyDataSetChanged();
    }

    /** the shop's "use this filter package" (single-category mode): lists it and selects its first filter */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopResourceUse(ResourceInfo info) {
        // Only action 2 with category 4 is handled; any other posted info is ignored.
        if (info.getAction() != 2 || info.getCategory() != 4) {
            return;
        }
        ShopResourcePackageV2 pkg = ResourceUtil.translationTo(info);
        // Uses the package's assets path when it ships in the app's assets, and its local folder
        // otherwise. getCategoryByPath lists and saves a new category, and returns null when the
        // folder holds no filters.
        FilterCategory category = FilterFactory.getCategoryByPath(ResourceUtil.isResourceInAssert(mActivity, pkg)
                ? ResourceUtil.getAssetsPath(pkg) : ResourceUtil.getResourceLocalPath(pkg));
        if (category != null) {
            // Rebuilds the copy first, so that the new category's filters are in mFilters before
            // the first one's index is looked up.
            reInitItems();
            select(mFilters.indexOf(category.getFilters().get(0)));
        }
    }

    private void select(int index) {
        Filter filter = mFilters.get(index);
        // A filter of type 1 is not made current, but the listener is still told of the tap.
        if (filter.getType() != 1) {
            setCurrentFilter(index);
        }
        mListener.onFilterSelectedListener(index, filter);
    }

    private void onItemClick(int position) {
        // Example with 10 filters: position 5 is filter index 4, and position 12 is recommendation
        // 12 - 1 - 10 = 1.
        if (position == 0) {
            if (mListView.mStoreListener != null) {
                mListView.mStoreListener.onStoreClick();
            }
        } else if (position <= mFilters.size()) {
            select(position - 1);
        } else {
            final ResourceInfo info = mRecommended.get(position - 1 - mFilters.size());
            mListener.downloadResourcePage(info, new ResourceDownloadListener() {
                @Override
                public void onDownloadProgress(int percent) {
                }

                @Override
                public void onDownloadResult(boolean success) {
                    if (success) {
                        // Removed before the rows are rebuilt, so the package no longer shows as a
                        // recommendation. It is passed on with action 2 so that it meets
                        // onShopResourceUse's check.
                        mRecommended.remove(info);
                        onShopResourceUse(info.setAction(2));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type; the empty subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new FilterListItemView(mActivity)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FilterListItemView item = (FilterListItemView) holder.itemView;
        // Read again at every bind, so a changed text colour setting shows at the next rebind.
        boolean dark = CameraConfig.getInstance(mActivity).getFilterItemTextColor();
        if (position == 0) {
            item.show(mActivity.getString(R.string.filter_store), null, false, false, dark);
        } else if (position <= mFilters.size()) {
            Filter filter = mFilters.get(position - 1);
            String name = filter.getName();
            // A substring test on the whole string: a filter is labelled new if its name appears
            // anywhere in it.
            if (mNewNames.contains(name)) {
                name = mActivity.getString(R.string.filter_new) + " " + name;
            }
            item.show(name, filter.getThumbnail(), position - 1 == mCurrent, filter.getType() == 1, dark);
        } else {
            // Recommendations show only their name, with no thumbnail, are never framed and are
            // dimmed like locked filters.
            item.show(mRecommended.get(position - 1 - mFilters.size()).getResourceName(), null, false, true, dark);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it stays correct after items
                // move without a rebind.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row for the shop button, plus every filter and every recommendation.
        return 1 + mFilters.size() + mRecommended.size();
    }
}
