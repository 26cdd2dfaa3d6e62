package com.ixvoro.point.presenter;

/**
 * A points card: ad-free days for a price in points. Zero values mark a placeholder.
 */
public class PointResourceInfo {
    public int id;
    public int dayNum;
    public int priceNum;
}
