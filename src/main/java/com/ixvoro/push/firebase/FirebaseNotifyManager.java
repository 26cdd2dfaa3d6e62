/*
 * Builds a notification from a data payload. "actiontype" chooses the intent the notification
 * opens, "viewtype" chooses the layout, and the other fields supply the icon and image URLs, title
 * and description. The chosen intent is wrapped in a PendingIntent and passed to NotificationUtil,
 * and then a "push_display" event is logged. Target selection follows the same rules as
 * FirebaseAction, with one addition: a default case opens the main screen.
 */
package com.ixvoro.push.firebase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvoro.stat.StatApi;
import com.ixvoro.util.IntentUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.ufotosoft.common.push.R;
import com.ufotosoft.common.utils.notification.NotificationUtil;

public class FirebaseNotifyManager {
    public static void doNotify(Context context, RemoteMessage message) {
        String atString = message.getData().get("actiontype");
        String vtString = message.getData().get("viewtype");
        // Both keys are required, and without either one nothing is posted. A non-numeric value
        // makes parseInt throw out of this method, because there is no catch here.
        if (TextUtils.isEmpty(atString) || TextUtils.isEmpty(vtString)) {
            return;
        }
        int actionType = Integer.parseInt(atString);
        int viewType = Integer.parseInt(vtString);
        String webUrl = message.getData().get("weburl");
        String iconUrl = message.getData().get("iconuri");
        String imagUrl = message.getData().get("imageuri");
        String appActivity = message.getData().get("appactivity");
        String title = message.getData().get("title");
        String description = message.getData().get("description");
        Intent intentTmp;

        switch (actionType) {
            case 2:
                if (!TextUtils.isEmpty(webUrl)) {
                    intentTmp = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    break;
                }
            // Action 2 with an empty URL falls through to here.
            case 3:
                if (!TextUtils.isEmpty(appActivity)) {
                    intentTmp = IntentUtil.getIntentFromStr(appActivity);
                    if(intentTmp != null && context instanceof Activity && (appActivity.contains("#Intent;component=com.ixvoro.selfcam/com.ixvoro.shop.ShopActivity;") || appActivity.contains("#Intent;action=android.intent.action.simple.shopdetail.preview;"))) {
                        intentTmp.putExtra("extra_key_shop_from_push",true);
                        if(appActivity.contains("#Intent;action=android.intent.action.simple.shopdetail.preview;")) {
                            intentTmp.putExtra("frompage", "push");
                        }
                        ((Activity)context).startActivityForResult(intentTmp, FirebaseAction.OPEN_SHOP);
                        break;
                    }
                    // If the string does not parse into an Intent, it is used as a class name in
                    // this context's package.
                    if(intentTmp == null) {
                        intentTmp = new Intent();
                        intentTmp.setClassName(context, appActivity);
                    }
                    break;
                }
            // Reached by unknown action types and by action 2 or 3 when the string they need is
            // empty; for example, actiontype "3" with no appactivity opens PerfectActivity.
            default:
                intentTmp = new Intent();
                intentTmp.setClassName(context, "com.ixvoro.beauty.PerfectActivity");
                break;
        }
        // setFlags, unlike addFlags, replaces any flags the parsed intent string carried, leaving
        // only NEW_TASK.
        intentTmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed request code with FLAG_UPDATE_CURRENT: if an equal intent (same action, data and
        // component) already has a PendingIntent, its extras are replaced by this push's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 22136, intentTmp, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.setSmallIcon(R.drawable.ic_sweetsimple_notify);
        // View type 1 uses the overload without the large image. Type 2 and any other value also
        // pass imagUrl.
        switch (viewType) {
            case 1:
                NotificationUtil.doCustomNotify(context, pendingIntent, iconUrl, title, description, null, 22168);
                break;
            case 2:
                NotificationUtil.doCustomNotify(context, pendingIntent, iconUrl, imagUrl, title, description, null, 22168);
                break;
            default:
                NotificationUtil.doCustomNotify(context, pendingIntent, iconUrl, imagUrl, title, description, null, 22168);
                break;
        }
        StatApi.onEvent(context, "push_display");
    }
}
