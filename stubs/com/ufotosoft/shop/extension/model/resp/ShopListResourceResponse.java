package com.ufotosoft.shop.extension.model.resp;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.util.List;

/**
 * Working replacement of the maker's shop library: the shop server's packages of one category.
 */
public class ShopListResourceResponse extends ShopResponse<List<ShopResourcePackageV2>> {
}
