package com.ufotosoft.common.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Replacement for the maker's notification helper (not served): posts a real notification at once, and
 * again with the icon and big picture once their URLs have been loaded, when they can be reached.
 */
public class NotificationUtil {
    private static final String CHANNEL = "push";
    private static int sSmallIcon = android.R.drawable.stat_notify_chat;

    public static void setSmallIcon(int resId) {
        sSmallIcon = resId;
    }

    public static void doCustomNotify(Context context, PendingIntent intent, String iconUrl, String title,
                                      String description, Bitmap defaultIcon, int id) {
        doCustomNotify(context, intent, iconUrl, null, title, description, defaultIcon, id);
    }

    public static void doCustomNotify(final Context context, final PendingIntent intent, final String iconUrl,
                                      final String imageUrl, final String title, final String description,
                                      final Bitmap defaultIcon, final int id) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(id, build(context, intent, title, description, defaultIcon, null));
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap icon = load(iconUrl);
                Bitmap image = load(imageUrl);
                if (icon != null || image != null) {
                    nm.notify(id, build(context, intent, title, description, icon != null ? icon : defaultIcon, image));
                }
            }
        }).start();
    }

    private static android.app.Notification build(Context context, PendingIntent intent, String title,
                                                  String description, Bitmap icon, Bitmap image) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(sSmallIcon).setContentTitle(title).setContentText(description)
                .setContentIntent(intent).setAutoCancel(true).setLargeIcon(icon);
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }
        return builder.build();
    }

    private static Bitmap load(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
