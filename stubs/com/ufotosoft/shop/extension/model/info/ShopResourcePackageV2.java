package com.ufotosoft.shop.extension.model.info;

import com.ixvoro.base.ResourceInfo;

import java.io.Serializable;

/**
 * Working replacement of the maker's shop library (com.ufotosoft.shop): one shop resource package
 * as the shop server describes it (JSON field names = field names). Category: 4 filter, 7 sticker,
 * 9 collage, 16 makeup. Serializable (put in intents and cached), not Parcelable.
 */
public class ShopResourcePackageV2 implements Serializable {
    private int id;
    private int category;
    /** the resource folder or short name */
    private String eventname;
    private String title;
    /** localized text */
    private String description;
    /** in-app product SKU; empty when the package is free */
    private String productId;
    private boolean consumption;
    /** the package zip */
    private String packageUrl;
    private String thumbUrl;
    private String previewUrl;

    public ShopResourcePackageV2() {
    }

    public ShopResourcePackageV2(ResourceInfo info) {
        id = info.getId();
        category = info.getCategory();
        eventname = info.getResourceName();
        packageUrl = info.getPackageUrl();
        productId = info.getProductId();
        consumption = info.isConsumption();
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getEventname() {
        return eventname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isResourceConsumption() {
        return consumption;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /** a new descriptor each call (callers change its action and name) */
    public ResourceInfo getResourceInfo() {
        return new ResourceInfo(category, id, eventname, packageUrl, productId, consumption);
    }
}
