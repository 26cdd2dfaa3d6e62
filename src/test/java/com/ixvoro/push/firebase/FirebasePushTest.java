/*
 * Checks how the push service turns incoming messages into notifications or analytics events, and
 * how the launcher acts on the extras of a tapped push. receive() builds a RemoteMessage from
 * key-value pairs, with or without a notification part, hands it to the service and drains the
 * main looper. posted() reads back the intent behind the notification with id 22168. Analytics are
 * checked through the "MobclickAgent" log text returned by StatApiTest.logs.
 */
package com.ixvoro.push.firebase;

import static com.ixvoro.stat.StatApiTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.PerfectActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebasePushTest {
    /**
     * A serialized intent URI naming the shop component; the launcher opens this target for a
     * result.
     */
    private static final String SHOP = "#Intent;component=com.ixvoro.selfcam/com.ixvoro.shop.ShopActivity;end";
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * setupService creates the service and runs onCreate, so onMessageReceived can be called on it
     * directly.
     */
    private final MyFirebaseMessagingService mService = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager mNm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    private void receive(boolean notification, String... data) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count would read past the end.
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        mService.onMessageReceived(new RemoteMessage(map, notification ? new RemoteMessage.Notification("t", "b") : null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent posted() {
        return shadowOf(shadowOf(mNm).getNotification(22168).contentIntent).getSavedIntent();
    }

    @Test
    public void messageShowsNotificationWithItsTarget() {
        // Action type 2 with a web URL gives a VIEW intent on that URL; action type 3 with an
        // activity name gives an intent for that class.
        receive(true, "actiontype", "2", "viewtype", "1", "weburl", "http://x.test/a", "title", "T");
        assertEquals(Intent.ACTION_VIEW, posted().getAction());
        assertEquals("http://x.test/a", posted().getDataString());
        assertTrue(logs("MobclickAgent").contains("onEvent push_display\n"));

        receive(true, "actiontype", "3", "viewtype", "2", "appactivity", "com.ixvoro.gallery.GalleryActivity");
        assertEquals("com.ixvoro.gallery.GalleryActivity", posted().getComponent().getClassName());

        // Clearing the notifications first shows that a message with action type 2 and a URL but
        // no view type posts nothing.
        mNm.cancelAll();
        receive(true, "actiontype", "2", "weburl", "http://x.test/a");
        assertEquals(0, shadowOf(mNm).size());

        // social data messages, once the switch is on
        receive(false, "msgType", "1");
        // The first social message, sent while the switch is off, should add no event; after the
        // switch is turned on, the next three each log one event and none posts a notification.
        AppConfig.getInstance().setPreferenceValue("sp_key_social_switch", true);
        receive(false, "msgType", "1");
        receive(false, "msgType", "2");
        receive(false, "msgType", "3");
        assertEquals(0, shadowOf(mNm).size());
        String um = logs("MobclickAgent");
        // Splitting on the prefix gives one more piece than there are matches, so 4 pieces means
        // exactly three social events.
        assertEquals(4, um.split("onEvent social_").length);
        assertTrue(um.contains("onEvent social_chat_message_receive\nonEvent social_superlike_message_receive\n"));
        assertTrue(um.contains("onEvent social_match_message_receive\n"));
    }

    /**
     * Starts the launcher with the extras a tapped push carries.
     */
    private PerfectActivity click(String actionType, String key, String value) {
        Intent intent = new Intent(mApp, PerfectActivity.class).putExtra("actiontype", actionType).putExtra(key, value);
        return Robolectric.buildActivity(PerfectActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensPushTarget() {
        click("2", "weburl", "http://x.test/b");
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://x.test/b", started.getDataString());
        assertTrue(logs("MobclickAgent").contains("onEvent push_click\n"));

        click("3", "appactivity", "com.ixvoro.gallery.GalleryActivity");
        assertEquals("com.ixvoro.gallery.GalleryActivity", shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // the shop is opened for a result, and the screen it hands back is started
        PerfectActivity activity = click("3", "appactivity", SHOP);
        // The shop target is started for a result with the OPEN_SHOP request code and a from-push
        // flag; the intent it returns with RESULT_OK is then started unchanged.
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FirebaseAction.OPEN_SHOP, shop.requestCode);
        assertEquals("com.ixvoro.shop.ShopActivity", shop.intent.getComponent().getClassName());
        assertTrue(shop.intent.getBooleanExtra("extra_key_shop_from_push", false));
        Intent use = new Intent().setClassName(mApp, "com.ixvoro.gallery.GalleryActivity");
        shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, use);
        assertEquals(use, shadowOf(mApp).getNextStartedActivity());
    }
}
