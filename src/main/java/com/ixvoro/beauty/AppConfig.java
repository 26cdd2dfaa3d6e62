/*
 * Keeps a lazily created singleton holding the application context, screen height, installed
 * version code and the "app_config" preferences. init must run before any preference accessor,
 * because mPref is null until then. The version code makes per-key flags reset on each new
 * version: isFirstLoadAfterUpdate and the feature methods store the current code under a key and
 * compare against it. The shop-filter flag lives only in memory.
 */
package com.ixvoro.beauty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * App-wide state and preferences. The application calls {@link #init(Context)} at start.
 */
public class AppConfig {
    private static final String PREF_NAME = "app_config";
    private static final String KEY_VIP_ADS = "sp_key_vip_ads";
    private static final String KEY_WATERMARK = "sp_key_watermark_index";
    private static final String KEY_TOP_MORE = "camera_top_more";

    private static AppConfig sInstance;

    public Context appContext;
    /** index of the filter currently applied */
    public int mFilterIndex;
    /** the back camera has a flash */
    public boolean isSupportFalsh;
    public int mScreenH;

    private SharedPreferences mPref;
    private int mVersionCode;
    private boolean mUseFilterResFromShop;

    /**
     * Synchronized so that two threads cannot create two instances. The instance starts empty and
     * is filled only by init.
     */
    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        mPref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Screen height in pixels, taken once at init.
        mScreenH = appContext.getResources().getDisplayMetrics().heightPixels;
        try {
            mVersionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is missing, the version is 0, so the version-keyed flags compare
            // against 0.
            mVersionCode = 0;
        }
    }

    public void setPreferenceValue(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void setPreferenceValue(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public String getPreferenceValue(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public boolean getPreferenceBooleanValue(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    /** true once per key for each installed version */
    public boolean isFirstLoadAfterUpdate(String key) {
        String k = "first_load_" + key;
        // With version code 12, the first call finds -1, stores 12 under "first_load_<key>" and
        // returns true. Later calls read 12 and return false until an installed update changes the
        // code.
        if (mPref.getInt(k, -1) == mVersionCode) {
            return false;
        }
        mPref.edit().putInt(k, mVersionCode).apply();
        return true;
    }

    /** records that the "new" feature was seen in this version */
    public void useFeature(String key) {
        mPref.edit().putInt("feature_" + key, mVersionCode).apply();
    }

    public boolean isFeatureUsedAfterUpdate(String key) {
        // The default -1 never equals a real version code, so this is false until useFeature runs
        // under the current version.
        return mPref.getInt("feature_" + key, -1) == mVersionCode;
    }

    public boolean isVipAds() {
        return getPreferenceBooleanValue(KEY_VIP_ADS, false);
    }

    /** VIP earned with points: no ads, under the same flag as a purchased VIP */
    public void setPointVipAds(boolean vip) {
        setPreferenceValue(KEY_VIP_ADS, vip);
    }

    /** index into WatermarkFactory.createWatermarkList(), 0 = no watermark */
    public int getWaterMarkIndex() {
        return mPref.getInt(KEY_WATERMARK, 0);
    }

    public void setWaterMarkIndex(int index) {
        mPref.edit().putInt(KEY_WATERMARK, index).apply();
    }

    public boolean getCameraTopMoreValue() {
        return getPreferenceBooleanValue(KEY_TOP_MORE, true);
    }

    public boolean isUseFilterResFromShop() {
        return mUseFilterResFromShop;
    }

    public void setUseFilterResFromShop(boolean use) {
        // Held in memory only, so it is false again after the process restarts.
        mUseFilterResFromShop = use;
    }
}
