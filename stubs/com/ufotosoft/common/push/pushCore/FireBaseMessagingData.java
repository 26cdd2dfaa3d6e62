package com.ufotosoft.common.push.pushCore;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Replacement for the maker's social-push handler (not served): takes a social data message and logs its
 * type and data under the tag "FireBaseMessagingData".
 */
public class FireBaseMessagingData {

    public FireBaseMessagingData(Context context, RemoteMessage message) {
        Log.i("FireBaseMessagingData", "social message " + message.getData());
    }
}
