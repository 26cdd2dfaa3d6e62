package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.beauty.R;
import com.ixvoro.util.LocalizedString;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop UI: the preview page of one package (its preview picture,
 * title, text and an info line set by each kind) with the unlock / download / use button, which
 * calls back the hosting activity (a ShopResourceJumpListener).
 */
public class PreviewBaseViewMode {
    private final Activity mActivity;
    private final ShopResourcePackageV2 mPackage;
    protected final TextView mInfoView;
    private final View mRootView;
    private final Button mUseBtn;

    public PreviewBaseViewMode(Activity activity, ShopResourcePackageV2 pkg, int kind) {
        mActivity = activity;
        mPackage = pkg;
        mRootView = ShopViews.inflatePage(activity, R.layout.shop_preview, ShopViews.titleOf(pkg));
        ((TextView) mRootView.findViewById(R.id.shop_preview_text)).setText(new LocalizedString(pkg.getDescription()).getString());
        mInfoView = mRootView.findViewById(R.id.shop_preview_info);
        mInfoView.setText(kind);
        mUseBtn = mRootView.findViewById(R.id.shop_preview_use);
        ShopViews.loadImage((ImageView) mRootView.findViewById(R.id.shop_preview_image), pkg.getPreviewUrl());
        ShopViews.bindAction(activity, mUseBtn, pkg);
    }

    public View getRootView() {
        return mRootView;
    }

    /** the state may have changed while away */
    public void resume() {
        ShopViews.bindAction(mActivity, mUseBtn, mPackage);
    }

    public void destroy() {
        mUseBtn.setOnClickListener(null);
    }
}
