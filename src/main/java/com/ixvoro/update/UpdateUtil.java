package com.ixvoro.update;

import android.content.Context;

import com.ixvoro.beauty.AppConfig;

/**
 * One-time steps after an app update (or the first install).
 */
public class UpdateUtil {
    /** the filter list was updated */
    public static final String FILTERLIST = "update_filter_list";

    /** true once per installed version for the key */
    public static boolean isFirstUpdate(Context context, String key) {
        return AppConfig.getInstance().isFirstLoadAfterUpdate(key);
    }
}
