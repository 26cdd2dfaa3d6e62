/*
 * Hands out one lazily created instance. shareItem builds a single ACTION_SEND intent and then
 * either wraps it in the system chooser or points it at one package.
 */
package com.ixvoro.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvoro.beauty.R;
import com.ixvoro.util.ToastUtil;

/**
 * Shares a web page (link, title, thumbnail) to one app, or through the system chooser for MORE.
 */
public class ShareWebUtil {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String WHATSAPP = "com.whatsapp";
    /**
     * A marker rather than a package name: it selects the chooser.
     */
    public static final String MORE = "more";

    private static ShareWebUtil sInstance;

    public static synchronized ShareWebUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ShareWebUtil();
        }
        return sInstance;
    }

    public void shareItem(Activity activity, WebShareItemInfo info, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        // With an empty or null title only the link is sent; with title "Sale" the text is "Sale",
        // a newline, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(info.title) ? info.link : info.title + "\n" + info.link);
        // A thumbnail makes this an image share with the Uri as the stream; otherwise it is sent
        // as plain text.
        if (info.mThumbUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, info.mThumbUri);
        } else {
            intent.setType("text/plain");
        }
        if (MORE.equals(packageName)) {
            activity.startActivity(Intent.createChooser(intent, null));
            // Returns early so that no package is set on the intent that goes to the chooser.
            return;
        }
        // Restricts delivery to that app; when no activity in it handles the intent, the toast
        // below is shown instead.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast(activity, R.string.web_share_app_missing);
        }
    }
}
