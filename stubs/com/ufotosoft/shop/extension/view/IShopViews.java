package com.ufotosoft.shop.extension.view;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.util.List;

/**
 * Working replacement of the maker's shop library: the views its presenters report to.
 */
public interface IShopViews {

    interface IShopResourceRecommendView {
        void onShopResourceInfoAttached(List<ShopResourcePackageV2> list, int packageCategoryId);
    }
}
