package com.ufotosoft.share.module.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the share library's Facebook tool: sends the app's store link to the Facebook app
 * with a plain ACTION_SEND intent. Also holds the send used by WeChatTool and TwitterTool.
 */
public class FacebookTool {

    /** @return true when the Facebook app was started */
    public static boolean shareOurAppLink(Activity activity) {
        return sendAppLink(activity, "com.facebook.katana");
    }

    /** @return true when an app of package pkg takes the store link and was started */
    static boolean sendAppLink(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
