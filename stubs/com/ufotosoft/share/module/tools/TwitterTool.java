package com.ufotosoft.share.module.tools;

import android.app.Activity;

/**
 * Stands in for the share library's Twitter tool: sends the app's store link to the Twitter app
 * with a plain ACTION_SEND intent.
 */
public class TwitterTool {
    private static final TwitterTool sInstance = new TwitterTool();

    public static TwitterTool getInstance() {
        return sInstance;
    }

    /** @return true when the Twitter app was started */
    public boolean shareOurApp(Activity activity) {
        return FacebookTool.sendAppLink(activity, "com.twitter.android");
    }
}
