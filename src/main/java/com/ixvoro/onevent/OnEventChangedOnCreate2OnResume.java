package com.ixvoro.onevent;

import android.content.Context;

import com.ixvoro.stat.StatApi;

/**
 * The app-open event, sent on every activity resume rather than once in onCreate.
 */
public class OnEventChangedOnCreate2OnResume {

    public static void onResume(Context context) {
        StatApi.onEvent(context, "app_onresume");
    }
}
