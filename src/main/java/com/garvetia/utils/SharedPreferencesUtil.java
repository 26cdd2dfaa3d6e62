/*
 * Reads and writes three values in the private "net_config" preferences file: a model flag, the
 * raw config text and the last update time. Each writer saves with apply, so a read straight after
 * sees the new value in memory while the disk write may still be pending.
 */
package com.garvetia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络配置的本地缓存（模式标识、配置原文、上次更新时间）
 */
public class SharedPreferencesUtil {

    private static final String NAME = "net_config";
    private static final String KEY_MODEL = "model";
    private static final String KEY_CFG = "cfg";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    /**
     * The preferences are looked up on every call rather than kept in a field, so each method
     * needs a valid context.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getModel(Context context) {
        // Returns "0" when no model has been stored.
        return sp(context).getString(KEY_MODEL, "0");
    }

    public static void putModel(Context context, String model) {
        sp(context).edit().putString(KEY_MODEL, model).apply();
    }

    /** @return 联网得到的配置原文；从未更新过时为 null */
    public static String getCfg(Context context) {
        return sp(context).getString(KEY_CFG, null);
    }

    public static void putCfg(Context context, String cfg) {
        sp(context).edit().putString(KEY_CFG, cfg).apply();
    }

    public static long getLastUpdateTime(Context context) {
        // Returns 0 when no update time has been stored.
        return sp(context).getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void putLastUpdateTime(Context context, long time) {
        sp(context).edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }
}
