/*
 * Receives FCM messages and handles them according to whether they carry a notification block.
 * Data-only messages are processed only while the "sp_key_social_switch" preference is on. They
 * are passed to FireBaseMessagingData and, when they carry a numeric "msgType", counted as chat,
 * superlike or match events. Messages with a notification block have their fields logged and are
 * then handed to FirebaseNotifyManager.doNotify through mHandler.
 */
package com.ixvoro.push.firebase;

import android.os.Handler;
import android.util.Log;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.onevent.OnEvent_2_60;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ufotosoft.common.push.pushCore.FireBaseMessagingData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "MyFirebaseMessagingS";
    /**
     * Created in the constructor and bound to the Looper of the thread that constructs the
     * service. doNotify runs on that thread, not on the thread that calls onMessageReceived.
     */
    private Handler mHandler;

    public MyFirebaseMessagingService() {
        mHandler = new Handler();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getNotification() == null) {
            if (AppConfig.getInstance().getPreferenceBooleanValue("sp_key_social_switch", false)) {
                try {
                    // The object is not kept, so all of its work happens during construction.
                    // ExceptionInInitializerError is caught so that a failed static initialisation
                    // does not stop the event counting below.
                    new FireBaseMessagingData(getApplicationContext(), message);
                } catch (ExceptionInInitializerError e) {
                    e.printStackTrace();
                }
                // Without a "msgType" entry, nothing is counted.
                if (message.getData() == null || message.getData().get("msgType") == null) {
                    return;
                }
                try {
                    // A non-numeric msgType is ignored by the empty catch, and numbers other than
                    // 1 to 3 fall to default; both cases record no event.
                    int msgType = Integer.parseInt(message.getData().get("msgType"));
                    switch (msgType) {
                        case 1:
                            //chat
                            OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_chat_message_receive");
                            break;
                        case 2:
                            //superlike
                            OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_superlike_message_receive");
                            break;
                        case 3:
                            //match
                            OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_match_message_receive");
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                }
            }
        } else {   //这个是额外携带数据
            Log.d(TAG, "getNotification().getBody(): " + message.getNotification().getBody());
            Log.d(TAG, "getNotification().getTitle(): " + message.getNotification().getTitle());
            Log.d(TAG, "getData() actiontype: " + message.getData().get("actiontype"));//跳转目标
            Log.d(TAG, "getData() notifytype: " + message.getData().get("notifytype"));//通知类型, 广告方式通知,
            Log.d(TAG, "getData() viewtype: " + message.getData().get("viewtype"));//类型
            Log.d(TAG, "getData() weburl: " + message.getData().get("weburl"));
            Log.d(TAG, "getData() iconuri: " + message.getData().get("iconuri"));
            Log.d(TAG, "getData() imageuri: " + message.getData().get("imageuri"));
            Log.d(TAG, "getData() appactivity: " + message.getData().get("appactivity"));
            Log.d(TAG, "getData() title: " + message.getData().get("title"));
            Log.d(TAG, "getData() description: " + message.getData().get("description"));

            // Posting defers the notification work to mHandler's thread; the anonymous Runnable
            // captures the message parameter.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    FirebaseNotifyManager.doNotify(getApplicationContext(), message);
                }
            });
        }
    }
}
