/*
 * Draws the launcher activity's first screen into a PNG and prints every visible non-empty text in
 * it, walking the view tree from the decor view.
 */
package com.ixvoro.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: runs the launcher under Robolectric, writes a screenshot of the first screen
 * to target/start-screen.png and prints the texts it shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        PerfectActivity activity = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        // Runs work the activity has posted to the main looper, so layout is finished before the
        // view is measured for the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi (2x), so the window can be up to 720
        // by 1280 pixels; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is ignored for PNG, which is lossless; the stream is closed only on success,
        // because an exception above skips close().
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
        print(root);
    }

    /**
     * Depth-first walk in child order that stops at any view not VISIBLE, so the children of a
     * GONE or INVISIBLE group are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as buttons, are printed too, under their own simple class
        // name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
