/*
 * Shows every image in the MediaStore external images table as a grid of square cells and opens
 * the pre-editor on a tap. onResume reloads the content Uris and file paths as two parallel lists
 * indexed by grid position, so coming back to the screen picks up new pictures. getView decodes a
 * scaled-down bitmap from the file path for each shown cell. onItemClick passes the content Uri,
 * not the path.
 */
package com.ixvoro.gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Route "gallery": a grid of the saved photos, newest first. A pick opens the pre-editor as from the
 * gallery (the picture's Uri as data, "from_activity" = 2). The shop's sticker extras
 * ("go_to_sticker", "sticker_type") just show the grid.
 */
public class GalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept parallel to mPaths: entry i of each comes from the same cursor row.
     */
    private final List<Uri> mUris = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The side of each square cell, a third of the screen width, also used as the decode
        // target in decodeThumb.
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = findViewById(R.id.gallery_grid);
        grid.setEmptyView(findViewById(R.id.gallery_empty));
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mUris.size();
            }

            @Override
            public Object getItem(int position) {
                return mUris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(GalleryActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Decoded again at every bind; a null result leaves the cell blank.
                cell.setImageBitmap(decodeThumb(mPaths.get(position)));
                return cell;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUris.clear();
        mPaths.clear();
        // Newest date taken first, and the larger id first among equal dates. Column 0 is the id
        // and column 1 the file path.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                mUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                mPaths.add(c.getString(1));
            }
            c.close();
        }
        // Also runs when the query returned null; the grid then shows its empty view.
        mAdapter.notifyDataSetChanged();
    }

    /** the picture at path scaled down to about the cell size, or null */
    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no bitmap.
        opts.inJustDecodeBounds = true;
        decode(path, opts);
        // The shorter side divided by the cell size, at least 1. Example: a 3000x4000 picture with
        // 360-pixel cells gives 3000 / 360 = 8, which decodes to about 375x500.
        opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / Math.max(1, mCellSize));
        opts.inJustDecodeBounds = false;
        return decode(path, opts);
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) {
        // Any failure to open or read the file gives null, and the stream is closed in every case.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target is named by its class name string, and from_activity 2 marks the gallery as
        // the source.
        Intent intent = new Intent().setClassName(this, "com.ixvoro.beauty.editor.PreEditorActivity")
                .setData(mUris.get(position)).putExtra("from_activity", 2);
        startActivity(intent);
    }
}
