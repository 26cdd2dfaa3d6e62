package com.ixvoro.ads;

/**
 * Whether a screen may load and show ads (not for VIP users).
 */
public interface IAdCondition {
    boolean canLoadAd();

    boolean canShowAd();
}
