package com.ufotosoft.shop.model;

import com.ixvoro.base.OnBoolResultListener;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop library: what the shop and preview view modes ask of the
 * activity that hosts them (lock state, unlock, use).
 */
public interface ShopResourceJumpListener {
    void onUseResource(ShopResourcePackageV2 resource);

    boolean isResourceLocked(ShopResourcePackageV2 resource);

    void unLockResource(ShopResourcePackageV2 resource, OnBoolResultListener cb);
}
