package com.ixvoro.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One collage, read from the assets folder "collage/<name>/": info.txt holds the whole aspect
 * (width / height), the aspect of each cell and the lock type; thumb.png is its list icon,
 * cell_<i>.png the indicator of cell i, emoji_<i>.png and cover_<i>.png its optional overlays.
 */
public class Collage {
    /** the folder name, e.g. "1_1_1_1" */
    public String mRoot;
    private final Context mContext;
    private final double mAspect;
    private final double[] mCellAspects;
    /** 0 = free, 1 = locked until shared */
    int mLockType;
    private final List<Bitmap> mEmojis = new ArrayList<Bitmap>();

    Collage(Context context, String name) throws IOException {
        mRoot = name;
        mContext = context;
        Properties info = new Properties();
        try (InputStream in = context.getAssets().open(getPath() + "/info.txt")) {
            info.load(new InputStreamReader(in, "UTF-8"));
        }
        mAspect = Double.parseDouble(info.getProperty("aspect"));
        String[] cells = info.getProperty("cells").split(",");
        mCellAspects = new double[cells.length];
        for (int i = 0; i < cells.length; i++) {
            mCellAspects[i] = Double.parseDouble(cells[i].trim());
        }
        mLockType = Integer.parseInt(info.getProperty("lock", "0"));
    }

    public String getPath() {
        return "collage/" + mRoot;
    }

    public int getLockType() {
        return mLockType;
    }

    public double getAspectRatio() {
        return mAspect;
    }

    public double getAspectRatio(int cell) {
        return mCellAspects[cell];
    }

    public int getCellsCount() {
        return mCellAspects.length;
    }

    /**
     * The cell pictures in one picture of the whole aspect, laid out as the grid the folder name
     * gives (W_H_COLS_ROWS): cell i at column i % cols, row i / cols.
     */
    public Bitmap join(List<Bitmap> cells) {
        String[] grid = mRoot.split("_");
        int cols = Integer.parseInt(grid[2]);
        int rows = Integer.parseInt(grid[3]);
        int w = cols * cells.get(0).getWidth();
        int h = (int) Math.round(w / mAspect);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < cells.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            canvas.drawBitmap(cells.get(i), null,
                    new Rect(col * w / cols, row * h / rows, (col + 1) * w / cols, (row + 1) * h / rows), null);
        }
        return out;
    }

    /** an image of the folder, or null */
    private Bitmap load(String name) {
        try (InputStream in = mContext.getAssets().open(getPath() + "/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap getThumbnail() {
        return load("thumb.png");
    }

    public Bitmap createCellThumb(int cell) {
        return load("cell_" + cell + ".png");
    }

    public Bitmap createCellCover(int cell) {
        return load("cover_" + cell + ".png");
    }

    public Bitmap createCellEmoji(int cell) {
        Bitmap emoji = load("emoji_" + cell + ".png");
        if (emoji != null) {
            mEmojis.add(emoji);
        }
        return emoji;
    }

    /** frees the emojis made so far (the caller shows a new one at once) */
    public void resetEmojis() {
        for (Bitmap emoji : mEmojis) {
            emoji.recycle();
        }
        mEmojis.clear();
    }
}
