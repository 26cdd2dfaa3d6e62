package com.ufotosoft.billing.util;

import java.util.List;

/**
 * Stands in for the billing helper's inventory (plain data, kept as JSON): the user's purchases.
 */
public class Inventory {
    private List<Purchase> mPurchases;

    public Inventory(List<Purchase> purchases) {
        mPurchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
