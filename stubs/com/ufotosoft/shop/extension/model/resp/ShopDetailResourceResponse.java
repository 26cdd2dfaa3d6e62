package com.ufotosoft.shop.extension.model.resp;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop library: the shop server's answer for one package.
 */
public class ShopDetailResourceResponse extends ShopResponse<ShopResourcePackageV2> {
}
