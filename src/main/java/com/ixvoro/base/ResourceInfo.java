package com.ixvoro.base;

import java.io.Serializable;

/**
 * A shop resource: its package category and id (the lock key is built from both), its name, the
 * package's zip URL and product id (paid when set), and the action asked for (2 = use it from the
 * shop). Posted on EventBus.
 */
public class ResourceInfo implements Serializable {
    private final int mCategory;
    /** the shop package id, -1 when the resource comes from no package */
    private final int mId;
    private final String mPackageUrl;
    private final String mProductId;
    private final boolean mConsumption;
    private String mResourceName;
    private int mAction;

    public ResourceInfo(int category, String name) {
        this(category, -1, name, null, null, false);
    }

    public ResourceInfo(int category, int id, String name, String packageUrl, String productId, boolean consumption) {
        mCategory = category;
        mId = id;
        mResourceName = name;
        mPackageUrl = packageUrl;
        mProductId = productId;
        mConsumption = consumption;
    }

    public ResourceInfo setAction(int action) {
        mAction = action;
        return this;
    }

    public ResourceInfo setResourceName(String name) {
        mResourceName = name;
        return this;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getId() {
        return mId;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public int getAction() {
        return mAction;
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean isConsumption() {
        return mConsumption;
    }
}
