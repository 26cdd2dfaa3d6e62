/*
 * Turns the extras of an intent that opened the app into a navigation step. When an "actiontype"
 * extra is present, it reads the action type, web URL and "appactivity" string, then either opens
 * the URL in a viewer or starts an in-app target, and finally records a "push_click" event. Shop
 * targets started from an Activity use startActivityForResult with OPEN_SHOP, so that Activity can
 * recognise the result. Any exception while parsing or launching is caught and printed, so a bad
 * payload never reaches the caller.
 */
package com.ixvoro.push.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.stat.StatApi;
import com.ixvoro.util.IntentUtil;

public class FirebaseAction {
    private static final String TAG = "FirebaseAction";
    /**
     * Request code for shop targets started for a result; FirebaseNotifyManager reuses it.
     */
    public static final int OPEN_SHOP = 71;

    public static void initFirebaseNotification(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            // Logs every extra key and value, which helps when checking what a push carried.
            for (String key : intent.getExtras().keySet()) {
                Log.d(TAG, "Key: " + key + " Value: " + intent.getExtras().get(key));
            }
            //处理FCM推送
            boolean isFireBaseMsg = intent.getExtras().keySet().contains("actiontype");
            try {
                if (isFireBaseMsg) {
                    int actionType;
                    String webUrl;
                    String activityStr;
                    // A missing, empty or non-numeric action type makes parseInt throw, so the
                    // catch below skips both the launch and the click event.
                    actionType = Integer.parseInt(intent.getExtras().getString("actiontype", ""));
                    webUrl = intent.getExtras().getString("weburl", "");
                    activityStr = intent.getExtras().getString("appactivity", "");

                    Intent launchIntent;
                    switch (actionType) {
                        case 2:
                            if (!TextUtils.isEmpty(webUrl)) {
                                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                // NEW_TASK is needed because the view intent is started from the
                                // application context rather than an Activity.
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(launchIntent);
                                break;
                            }
                            // no web url: fall through to the activity target
                        case 3:
                            if (!TextUtils.isEmpty(activityStr)) {
                                launchIntent = IntentUtil.getIntentFromStr(activityStr);
                                // The result-returning path needs an Activity context, because
                                // startActivityForResult exists only there; with any other
                                // context, shop targets take the plain launch below.
                                if (launchIntent != null && context instanceof Activity && (activityStr.contains("#Intent;component=com.ixvoro.selfcam/com.ixvoro.shop.ShopActivity;") || activityStr.contains("#Intent;action=android.intent.action.simple.shopdetail.preview;"))) {
                                    launchIntent.putExtra("extra_key_shop_from_push", true);
                                    if (activityStr.contains("#Intent;action=android.intent.action.simple.shopdetail.preview;")) {
                                        launchIntent.putExtra("frompage", "push");
                                    }
                                    ((Activity) context).startActivityForResult(launchIntent, OPEN_SHOP);
                                } else {
                                    // If the string does not parse into an Intent, it is used as a
                                    // fully qualified class name in this app's package.
                                    if (launchIntent == null) {
                                        launchIntent = new Intent();
                                        launchIntent.setClassName(context.getApplicationContext(), activityStr);
                                    }
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.getApplicationContext().startActivity(launchIntent);
                                }
                            }
                            break;
                    }
                    // Action types other than 2 and 3 match no case but still count as a click,
                    // provided parsing did not throw.
                    StatApi.onEvent(context, "push_click");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
