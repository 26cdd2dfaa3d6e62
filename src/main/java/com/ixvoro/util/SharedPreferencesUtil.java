package com.ixvoro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept in SharedPreferences as JSON.
 */
public class SharedPreferencesUtil {
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("object_pref", Context.MODE_PRIVATE);
    }

    /** @return the stored object, or null when the key is absent */
    public static <T> T getObject(Context context, String key, Class<T> cls) {
        String json = sp(context).getString(key, null);
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public static void putObject(Context context, String key, Object value) {
        sp(context).edit().putString(key, GSON.toJson(value)).apply();
    }
}
