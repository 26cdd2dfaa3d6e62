package com.ixvoro.beauty.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted camera settings: last filter and collage, beauty level, touch capture, self-timer.
 */
public class CameraConfig {
    private static CameraConfig sInstance;
    private final SharedPreferences mPref;
    private boolean mFilterItemTextColor = true;

    private CameraConfig(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences("camera_config", Context.MODE_PRIVATE);
    }

    public static synchronized CameraConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CameraConfig(context);
        }
        return sInstance;
    }

    /** index over FilterFactory's favourites then normal filters */
    public int getLastFilterIndex() {
        return mPref.getInt("last_filter_index", 0);
    }

    public void setLastFilterIndex(int index) {
        mPref.edit().putInt("last_filter_index", index).apply();
    }

    /** the shop's new filter in the normal list; -1 = none */
    public int getLastFilterIndexInNormalList() {
        return mPref.getInt("last_filter_index_in_normal_list", -1);
    }

    /** 0..4 */
    public int getBeautyLevel() {
        return mPref.getInt("beauty_level", 2);
    }

    public void setBeautyLevel(int level) {
        mPref.edit().putInt("beauty_level", level).apply();
    }

    /** index into CollageFactory.getCollages() */
    public int getLastCollageIndex() {
        return mPref.getInt("last_collage_index", 0);
    }

    public void setLastCollageIndex(int index) {
        mPref.edit().putInt("last_collage_index", index).apply();
    }

    public boolean getIsTouchCapture() {
        return mPref.getBoolean("touch_capture", false);
    }

    public void setIsTouchCapture(boolean on) {
        mPref.edit().putBoolean("touch_capture", on).apply();
    }

    /** seconds: 0, 3, 5 or 10 */
    public int getDelayCaptureTimer() {
        return mPref.getInt("delay_capture_timer", 0);
    }

    public void setDelayCaptureTimer(int seconds) {
        mPref.edit().putInt("delay_capture_timer", seconds).apply();
    }

    /** true: filter labels in the dark colour (light background); false: white over the picture */
    public boolean getFilterItemTextColor() {
        return mFilterItemTextColor;
    }

    public void setFilterItemTextColor(boolean dark) {
        mFilterItemTextColor = dark;
    }
}
