/*
 * Keeps a single lazily built instance that holds the collages in list order, their shared lock
 * state and the refresh listeners. The constructor makes one Collage for each trimmed, non-empty
 * line of list.txt. It then re-applies a saved unlock flag, because each Collage reads its lock
 * type afresh from its own info.txt. openFacebookLock stores that flag, clears lock type 1 in
 * memory, and posts a notification to the listeners on the main looper.
 */
package com.ixvoro.collage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The collages listed, in order, in the assets file "collage/list.txt". A share unlocks the
 * collages of lock type 1 for good (the flag SelfieUtil also keeps); the refresh listeners then
 * hear of it on the UI thread.
 */
public class CollageFactory {

    public interface CollageFactoryRefreshListener {
        void onCollageFactoryRefresh();
    }

    private static CollageFactory sInstance;
    private final List<Collage> mCollages = new ArrayList<Collage>();
    private final List<CollageFactoryRefreshListener> mListeners = new ArrayList<CollageFactoryRefreshListener>();
    private final SharedPreferences mPref;

    private CollageFactory(Context context) {
        // This preferences file holds only the boolean "isCollageFaceBookUnlocked".
        mPref = context.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("collage/list.txt"), "UTF-8"))) {
            for (String name = in.readLine(); name != null; name = in.readLine()) {
                if (!name.trim().isEmpty()) {
                    // A Collage whose folder can't be read throws IOException, which ends the
                    // loop; the collages added before it stay listed.
                    mCollages.add(new Collage(context, name.trim()));
                }
            }
        } catch (IOException e) {
            Log.e("CollageFactory", "collage assets", e);
        }
        if (mPref.getBoolean("isCollageFaceBookUnlocked", false)) {
            unlock();
        }
    }

    public static synchronized CollageFactory getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived instance from holding on to an
            // activity.
            sInstance = new CollageFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<Collage> getCollages() {
        // Returns the live list, so callers share the same Collage objects and see unlocks at
        // once.
        return mCollages;
    }

    public int getCollageIndex(Collage collage) {
        // Collage doesn't override equals, so only the same object is found; any other gives -1.
        return mCollages.indexOf(collage);
    }

    public void addRefreshListener(CollageFactoryRefreshListener l) {
        // Listeners aren't de-duplicated: one added twice is notified twice.
        mListeners.add(l);
    }

    public void removeRefreshListener(CollageFactoryRefreshListener l) {
        mListeners.remove(l);
    }

    private void unlock() {
        for (Collage collage : mCollages) {
            if (collage.mLockType == 1) {
                collage.mLockType = 0;
            }
        }
    }

    /** unlocks the collages locked until shared (lock type 1) */
    public void openFacebookLock() {
        // apply() writes the flag in the background; the in-memory unlock below takes effect at
        // once.
        mPref.edit().putBoolean("isCollageFaceBookUnlocked", true).apply();
        unlock();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy so that a listener may remove itself during the callback.
                for (CollageFactoryRefreshListener l : new ArrayList<CollageFactoryRefreshListener>(mListeners)) {
                    l.onCollageFactoryRefresh();
                }
            }
        });
    }
}
