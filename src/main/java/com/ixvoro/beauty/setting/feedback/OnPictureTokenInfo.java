/*
 * Stores a single path, that of the last photo, in its own private preferences file through one
 * process-wide instance.
 */
package com.ixvoro.beauty.setting.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the path of the last photo taken (for the feedback page).
 */
public class OnPictureTokenInfo {
    private static OnPictureTokenInfo sInstance;
    private final SharedPreferences mPref;

    private OnPictureTokenInfo(Context context) {
        // The application context is used so that the instance does not hold on to an activity.
        mPref = context.getApplicationContext().getSharedPreferences("picture_token", Context.MODE_PRIVATE);
    }

    public static synchronized OnPictureTokenInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnPictureTokenInfo(context);
        }
        return sInstance;
    }

    public void setPictureTokenPath(String path) {
        // apply writes in the background, and each new path replaces the old one.
        mPref.edit().putString("picture_token_path", path).apply();
    }
}
