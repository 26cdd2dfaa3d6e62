package com.ufotosoft.billing.util;

/**
 * Stands in for the billing helper's purchase record (plain data, kept as JSON).
 */
public class Purchase {
    private String mSku;
    private boolean mPurchased;

    public Purchase(String sku, boolean purchased) {
        mSku = sku;
        mPurchased = purchased;
    }

    public boolean hasPurchased() {
        return mPurchased;
    }

    public String getSku() {
        return mSku;
    }
}
