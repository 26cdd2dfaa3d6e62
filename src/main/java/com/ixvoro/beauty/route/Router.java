/*
 * Maps a route key to an activity class name by asking a fixed list of route tables, and builds an
 * intent that carries the collected extras and starts it for a result.
 */
package com.ixvoro.beauty.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoro.router.SelfieAnnotationRoute$Builder$app;
import com.ixvoro.router.SelfieAnnotationRoute$Builder$challenge;
import com.ixvoro.router.SelfieAnnotationRoute$Builder$editor;
import com.ixvoro.router.SelfieAnnotationRoute$Builder$gallery;

/**
 * Starts activities by route key. Keys carry no module name, so every route table is asked in turn.
 */
public class Router {
    private static Router sInstance;
    /**
     * The tables are asked in this order, so a key present in more than one table resolves to the
     * earlier one.
     */
    private final IProvider[] mProviders = {new SelfieAnnotationRoute$Builder$app(),
            new SelfieAnnotationRoute$Builder$challenge(), new SelfieAnnotationRoute$Builder$editor(),
            new SelfieAnnotationRoute$Builder$gallery()};

    public static synchronized Router getInstance() {
        if (sInstance == null) {
            sInstance = new Router();
        }
        return sInstance;
    }

    private String resolve(String key) {
        for (IProvider provider : mProviders) {
            String className = provider.build(key);
            if (className != null) {
                return className;
            }
        }
        return null;
    }

    public Builder build(String key) {
        return new Builder(key);
    }

    /**
     * An inner class, so each builder resolves its key through this router's tables.
     */
    public class Builder {
        private final String mKey;
        private final Bundle mExtras = new Bundle();

        Builder(String key) {
            mKey = key;
        }

        public Builder putExtra(String key, String value) {
            mExtras.putString(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            mExtras.putInt(key, value);
            return this;
        }

        /** takes the extras of the intent, not its target */
        public Builder putExtras(Intent intent) {
            if (intent.getExtras() != null) {
                // Bundle.putAll overwrites keys already set, and later putExtra calls overwrite
                // these in turn.
                mExtras.putAll(intent.getExtras());
            }
            return this;
        }

        /** @return the intent for the route's activity, or null for an unknown key */
        public Intent getIntent(Context context) {
            String className = resolve(mKey);
            // An unknown key yields null, and exec then starts nothing.
            if (className == null) {
                return null;
            }
            return new Intent().setClassName(context, className).putExtras(mExtras);
        }

        public void exec(android.app.Activity activity) {
            // A negative request code starts the activity without expecting a result.
            exec(activity, -1);
        }

        public void exec(android.app.Activity activity, int requestCode) {
            Intent intent = getIntent(activity);
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
