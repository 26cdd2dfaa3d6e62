/*
 * Checks that Router maps short route keys to activity class names and launches them from a
 * running launcher activity. Each key is resolved to an intent and compared with its class name.
 * One route is then started for a result, and the shadow activity shows the request code and the
 * merged extras. An unknown key must start nothing.
 */
package com.ixvoro.beauty.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.beauty.PerfectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void keysOfEveryTableOpenTheirActivity() {
        Activity activity = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        // Pairs of key and expected class name, read two at a time by the loop below, so the array
        // length must stay even or routes[i + 1] runs past the end.
        String[] routes = {"camera", "com.ixvoro.beauty.camera.CameraActivity",
                "login", "com.ufotosoft.challenge.login.LoginActivity",
                "image_fixed_crop", "com.ufotosoft.editor.crop.CropActivity",
                "gallery", "com.ixvoro.gallery.GalleryActivity"};
        for (int i = 0; i < routes.length; i += 2) {
            assertEquals(routes[i + 1], Router.getInstance().build(routes[i]).getIntent(activity).getComponent().getClassName());
        }

        // Single extras and all extras of another intent end up on one launch intent, and exec
        // with a request code starts it for a result, here 8.
        Router.getInstance().build("login").putExtra("config", "login/a").putExtra("n", 4)
                .putExtras(new Intent().putExtra("from", "shop")).exec(activity, 8);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        assertEquals("com.ufotosoft.challenge.login.LoginActivity", started.intent.getComponent().getClassName());
        assertEquals("login/a", started.intent.getStringExtra("config"));
        assertEquals(4, started.intent.getIntExtra("n", 0));
        assertEquals("shop", started.intent.getStringExtra("from"));

        // A key with no table entry starts nothing, so the shadow's queue of for-result starts is
        // empty and returns null.
        Router.getInstance().build("nowhere").exec(activity, 9);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
