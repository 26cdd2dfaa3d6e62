/*
 * Builds the shop page with tabs for categories 4, 7, 9 and 16, or with no tabs when the intent
 * carries packageCategoryId, and fills the list from ApiManager's asynchronous request for the
 * chosen category. Each new request cancels the one before it, and onListLoaded drops any answer
 * whose call is no longer mCall, so a slow reply can't overwrite the current tab. Results reach
 * the views on the main thread through mHandler. The constructor registers on EventBus, so destroy
 * must be called to unregister and cancel the pending call.
 */
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.beauty.R;
import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.model.resp.ShopListResourceResponse;
import com.ufotosoft.shop.ui.adapter.ClearLock;
import com.ufotosoft.shop.ui.adapter.UnLockEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Working replacement of the maker's shop UI: the shop page. It lists the shop server's packages of
 * one category, picked with tabs, or only of the intent's "packageCategoryId" (single-category
 * mode). Each row has the unlock / download / use button; a row opens PreviewActivity for request
 * 4097 from the activity. The header opens ManagerActivity. The rows follow ClearLock and
 * UnLockEvent after the activity has handled them.
 */
public class ShopViewMode {
    private static final int[] CATEGORIES = {4, 7, 9, 16};
    private static final int[] CATEGORY_NAMES = {R.string.shop_category_filter, R.string.shop_category_sticker,
            R.string.shop_category_collage, R.string.shop_category_makeup};

    private final Activity mActivity;
    private final View mRootView;
    private final LinearLayout mTabs;
    private final LinearLayout mList;
    private final TextView mEmptyView;
    private final int mSingleCategory;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ShopResourcePackageV2> mPackages = new ArrayList<>();
    private Call<ShopListResourceResponse> mCall;

    public ShopViewMode(final Activity activity, FragmentManager fm) {
        mActivity = activity;
        mSingleCategory = activity.getIntent().getIntExtra("packageCategoryId", -1);
        mRootView = ShopViews.inflatePage(activity, R.layout.shop_view, activity.getString(R.string.shop_title));
        mTabs = mRootView.findViewById(R.id.shop_tabs);
        mList = mRootView.findViewById(R.id.shop_list);
        mEmptyView = mRootView.findViewById(R.id.shop_empty);
        View manager = mRootView.findViewById(R.id.shop_manager);
        manager.setVisibility(View.VISIBLE);
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent().setClassName(activity, "com.ixvoro.shop.ManagerActivity"));
            }
        });
        if (!isShowSingleCategory()) {
            for (int i = 0; i < CATEGORIES.length; i++) {
                final int category = CATEGORIES[i];
                TextView tab = (TextView) activity.getLayoutInflater().inflate(R.layout.shop_tab, mTabs, false);
                tab.setText(CATEGORY_NAMES[i]);
                tab.setTag(category);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCategory(category);
                    }
                });
                mTabs.addView(tab);
            }
        }
        EventBus.getDefault().register(this);
        showCategory(isShowSingleCategory() ? mSingleCategory : CATEGORIES[0]);
    }

    public View getRootView() {
        return mRootView;
    }

    /** true when the shop was opened for one category */
    public boolean isShowSingleCategory() {
        return mSingleCategory != -1;
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void showCategory(int category) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            // The tag holds an Integer, so equals compares it by value with the boxed category; in
            // single-category mode there are no tabs and this loop does nothing.
            tab.setSelected(tab.getTag().equals(category));
            tab.setTextColor(tab.isSelected() ? Color.rgb(233, 30, 99) : Color.DKGRAY);
        }
        mPackages = new ArrayList<>();
        refresh();
        mEmptyView.setText(R.string.shop_loading);
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiManager.getInstance().getShopResourceList(category, new Callback<ShopListResourceResponse>() {
            @Override
            public void onResponse(Call<ShopListResourceResponse> call, Response<ShopListResourceResponse> response) {
                ShopListResourceResponse body = response.body();
                onListLoaded(call, body != null && body.isConnectSuccessful() ? body.getData() : null);
            }

            @Override
            public void onFailure(Call<ShopListResourceResponse> call, Throwable t) {
                onListLoaded(call, null);
            }
        });
    }

    /** @param list null when the request failed */
    private void onListLoaded(final Call<ShopListResourceResponse> call, final List<ShopResourcePackageV2> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != mCall || call.isCanceled()) {
                    return;
                }
                if (list == null) {
                    mEmptyView.setText(R.string.shop_load_failed);
                } else {
                    mPackages = list;
                    refresh();
                }
            }
        });
    }

    private void refresh() {
        mList.removeAllViews();
        for (final ShopResourcePackageV2 pkg : mPackages) {
            View row = ShopViews.addRow(mActivity, mList, pkg);
            ShopViews.bindAction(mActivity, (Button) row.findViewById(R.id.shop_item_btn), pkg);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent().setClassName(mActivity, "com.ixvoro.shop.PreviewActivity")
                            .putExtra("packageCategoryId", pkg.getCategory())
                            .putExtra("packageId", pkg.getId())
                            .putExtra("mShopResourcePackageV2", pkg);
                    mActivity.startActivityForResult(intent, 4097);
                }
            });
        }
        mEmptyView.setText(R.string.shop_empty);
        mEmptyView.setVisibility(mPackages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** after ShopActivity (priority 0) has cleared the lock */
    @Subscribe(priority = -1)
    public void onClearLock(ClearLock event) {
        refresh();
    }

    /** after ShopActivity (priority 0) has opened the lock */
    @Subscribe(priority = -1)
    public void onUnLock(UnLockEvent event) {
        refresh();
    }
}
