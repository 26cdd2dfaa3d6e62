package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.beauty.R;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.ui.adapter.ClearLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Working replacement of the maker's shop UI: the manager page. It lists the downloaded packages;
 * deleting one removes its files and posts ClearLock.
 */
public class ShopManagerViewMode {
    private final Activity mActivity;
    private final View mRootView;
    private final LinearLayout mList;
    private final TextView mEmptyView;

    public ShopManagerViewMode(Activity activity, FragmentManager fm) {
        mActivity = activity;
        mRootView = ShopViews.inflatePage(activity, R.layout.shop_view, activity.getString(R.string.shop_manager));
        mList = mRootView.findViewById(R.id.shop_list);
        mEmptyView = mRootView.findViewById(R.id.shop_empty);
        mEmptyView.setText(R.string.shop_manager_empty);
        refresh();
    }

    public View getRootView() {
        return mRootView;
    }

    private void refresh() {
        mList.removeAllViews();
        for (final ShopResourcePackageV2 pkg : ShopResourceManager.getDownloadedPackages(mActivity)) {
            Button delete = ShopViews.addRow(mActivity, mList, pkg).findViewById(R.id.shop_item_btn);
            delete.setText(R.string.shop_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopResourceManager.deletePackage(pkg);
                    EventBus.getDefault().post(new ClearLock(pkg));
                    refresh();
                }
            });
        }
        mEmptyView.setVisibility(mList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
