package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;

import com.ixvoro.beauty.R;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop UI: the preview of a filter package.
 */
public class PreviewFilterViewMode extends PreviewBaseViewMode {

    public PreviewFilterViewMode(Activity activity, ShopResourcePackageV2 pkg) {
        super(activity, pkg, R.string.shop_category_filter);
    }
}
