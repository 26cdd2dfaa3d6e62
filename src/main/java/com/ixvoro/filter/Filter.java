package com.ixvoro.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * One filter, read from its folder: an assets path ("filters/art/Smoke") or a downloaded package's
 * folder on disk (an absolute path). The folder holds info.txt (name, en_name, type, percent) and
 * thumb.png. Two filters are equal when their paths are.
 */
public class Filter {
    /** the filter's folder, the same as getPath() */
    public String mRoot;
    private final Context mContext;
    private final String mName;
    private final String mEnglishName;
    /** 0 = normal, 1 = locked until shared */
    int mType;
    private final float mPercent;

    /** An absent folder gives a filter with no name. */
    public Filter(Context context, String rootPath) {
        mRoot = rootPath;
        mContext = context.getApplicationContext();
        Properties info = new Properties();
        try (InputStream in = open(mContext, rootPath, "info.txt")) {
            info.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // no descriptor: not a filter folder
        }
        mName = info.getProperty("name");
        mEnglishName = info.getProperty("en_name", mName);
        mType = Integer.parseInt(info.getProperty("type", "0"));
        mPercent = Integer.parseInt(info.getProperty("percent", "100")) / 100f;
    }

    /** opens a file of a folder in the assets or, for an absolute path, on disk */
    static InputStream open(Context context, String folder, String name) throws IOException {
        if (folder.startsWith("/")) {
            return new FileInputStream(new File(folder, name));
        }
        return context.getAssets().open(folder + "/" + name);
    }

    /** sorted names of the entries right inside a folder of the assets or on disk */
    static Set<String> list(Context context, String folder) {
        Set<String> names = new TreeSet<String>();
        try {
            String[] all = folder.startsWith("/") ? new File(folder).list() : context.getAssets().list(folder);
            for (int i = 0; all != null && i < all.length; i++) {
                // Robolectric lists the assets below a folder as nested paths
                names.add(all[i].split("/")[0]);
            }
        } catch (IOException e) {
            // unreadable: no names
        }
        return names;
    }

    public String getPath() {
        return mRoot;
    }

    public String getName() {
        return mName;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public int getType() {
        return mType;
    }

    /** default strength, 0..1 */
    public float getPercent() {
        return mPercent;
    }

    /** the list thumbnail, or null */
    public Bitmap getThumbnail() {
        try (InputStream in = open(mContext, mRoot, "thumb.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Filter && mRoot.equals(((Filter) o).mRoot);
    }

    @Override
    public int hashCode() {
        return mRoot.hashCode();
    }
}
