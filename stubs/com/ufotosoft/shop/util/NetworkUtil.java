package com.ufotosoft.shop.util;

import android.content.Context;

import com.ixvoro.util.Util;

/**
 * Replacement for the maker's shop library (outside code): whether the device is online.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return Util.isNetworkAvailable(context);
    }
}
