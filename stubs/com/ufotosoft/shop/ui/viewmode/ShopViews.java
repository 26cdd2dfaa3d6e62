/*
 * Static helpers that build shop pages and package rows and drive each package's button; pictures
 * load on a new thread and are set on the main thread. bindAction calls itself again after each
 * unlock or download result, so the button text follows the package's new state. The activity
 * passed to bindAction must implement ShopResourceJumpListener, or the cast fails.
 */
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceDownloadListener;
import com.ixvoro.beauty.R;
import com.ixvoro.util.LocalizedString;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.adapter.UnLockEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;

/**
 * Part of the working replacement of the maker's shop UI: the pieces the shop, manager and preview
 * pages share (page header, package rows, pictures, the unlock / download / use button).
 */
final class ShopViews {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ShopViews() {
    }

    /** inflates a page whose back button closes the activity */
    static View inflatePage(final Activity activity, int layout, CharSequence title) {
        View root = LayoutInflater.from(activity).inflate(layout, null);
        ((TextView) root.findViewById(R.id.shop_title)).setText(title);
        root.findViewById(R.id.shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return root;
    }

    /** adds a row (thumbnail, title) for the package to the list and returns it */
    static View addRow(Activity activity, ViewGroup list, ShopResourcePackageV2 pkg) {
        View row = LayoutInflater.from(activity).inflate(R.layout.shop_item, list, false);
        ((TextView) row.findViewById(R.id.shop_item_title)).setText(titleOf(pkg));
        loadImage((ImageView) row.findViewById(R.id.shop_item_thumb), pkg.getThumbUrl());
        list.addView(row);
        return row;
    }

    static String titleOf(ShopResourcePackageV2 pkg) {
        return TextUtils.isEmpty(pkg.getTitle()) ? new LocalizedString(pkg.getDescription()).getString() : pkg.getTitle();
    }

    /** shows the picture at the url when it can be loaded; the placeholder stays otherwise */
    static void loadImage(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w("ShopViews", "no picture at " + url + ": " + e);
                }
            }
        }).start();
    }

    /**
     * Sets the button for the package's state, asking the hosting activity (a
     * ShopResourceJumpListener): locked -> unlock (posts UnLockEvent on success), not downloaded ->
     * download (progress in percent), else use.
     */
    static void bindAction(final Activity activity, final Button btn, final ShopResourcePackageV2 pkg) {
        final ShopResourceJumpListener listener = (ShopResourceJumpListener) activity;
        final boolean locked = listener.isResourceLocked(pkg);
        final boolean downloaded = ResourceUtil.isResourceDownloaded(activity, pkg) == 2;
        btn.setEnabled(true);
        btn.setText(locked ? R.string.shop_unlock : downloaded ? R.string.shop_use : R.string.shop_download);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    listener.unLockResource(pkg, new OnBoolResultListener() {
                        @Override
                        public void onResultAttached(boolean success) {
                            if (success) {
                                EventBus.getDefault().post(new UnLockEvent(pkg));
                            }
                            bindAction(activity, btn, pkg);
                        }
                    });
                } else if (downloaded) {
                    listener.onUseResource(pkg);
                } else {
                    btn.setEnabled(false);
                    new ShopResourceManager(activity).downloadResourcePackage(pkg, false, new ResourceDownloadListener() {
                        @Override
                        public void onDownloadProgress(int percent) {
                            btn.setText(percent + "%");
                        }

                        @Override
                        public void onDownloadResult(boolean success) {
                            if (!success) {
                                Toast.makeText(activity, R.string.shop_download_failed, Toast.LENGTH_SHORT).show();
                            }
                            bindAction(activity, btn, pkg);
                        }
                    });
                }
            }
        });
    }
}
