package com.ufotosoft.shop.ui.adapter;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop library: EventBus event posted when a package's lock and order entry must be cleared (it was deleted).
 */
public class ClearLock {
    private final ShopResourcePackageV2 mPackage;

    public ClearLock(ShopResourcePackageV2 pkg) {
        mPackage = pkg;
    }

    public ShopResourcePackageV2 getShopResourcePackageV2() {
        return mPackage;
    }
}
