package com.ixvoro.ads.shop;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad shown around shop downloads (the ad network is not rebuilt): logs the preload.
 */
public class ResourceDownloadAds {

    public static void preLoad(Context context) {
        Log.i("ResourceDownloadAds", "preLoad " + context.getClass().getName());
    }
}
