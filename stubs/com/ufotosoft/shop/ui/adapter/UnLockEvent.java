package com.ufotosoft.shop.ui.adapter;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop library: EventBus event posted when a package was unlocked (by share).
 */
public class UnLockEvent {
    private final ShopResourcePackageV2 mPackage;

    public UnLockEvent(ShopResourcePackageV2 pkg) {
        mPackage = pkg;
    }

    public ShopResourcePackageV2 getShopResourcePackageV2() {
        return mPackage;
    }
}
