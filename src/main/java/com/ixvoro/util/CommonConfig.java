/*
 * A lazily created singleton over the private "common_config" preferences, holding the vignette
 * and blur switches, which default to off. The country code is read from the default locale each
 * time, not stored.
 */
package com.ixvoro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Persisted camera effect toggles and the user's country.
 */
public class CommonConfig {
    private static CommonConfig sInstance;
    private final SharedPreferences mPref;

    private CommonConfig(Context context) {
        // It keeps the application context, so the singleton holds no activity; only the first
        // caller's context is ever used.
        mPref = context.getApplicationContext().getSharedPreferences("common_config", Context.MODE_PRIVATE);
    }

    public static synchronized CommonConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonConfig(context);
        }
        return sInstance;
    }

    public String getCountryCode() {
        // Follows the current default locale, so a language change shows up on the next call.
        return Locale.getDefault().getCountry();
    }

    public boolean getIsVignette() {
        return mPref.getBoolean("vignette", false);
    }

    public void setIsVignette(boolean on) {
        // apply writes to disk in the background, but the next getIsVignette already sees the new
        // value.
        mPref.edit().putBoolean("vignette", on).apply();
    }

    public boolean getIsBlur() {
        return mPref.getBoolean("blur", false);
    }

    public void setIsBlur(boolean on) {
        mPref.edit().putBoolean("blur", on).apply();
    }
}
