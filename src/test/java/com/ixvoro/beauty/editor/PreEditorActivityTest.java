/*
 * Robolectric tests of PreEditorActivity, each opening it on a 300 by 400 JPEG of one flat colour
 * written to the cache directory. The first runs from the gallery through saving, a share blocked
 * by a filter not yet bought, a share that opens ShareActivity, and flinging between filters. The
 * second runs from another app's capture intent through a save that fails and a retry that returns
 * the picture to the caller.
 */
package com.ixvoro.beauty.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.base.ResourceOrder;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraActivityTest;
import com.ixvoro.filter.FilterView;
import com.ixvoro.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreEditorActivityTest {
    /**
     * File URI of the input picture, set as the intent data of every activity started here.
     */
    private Uri mPicture;

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons and registers the cameras, as the camera tests do.
        CameraActivityTest.reset();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mPicture = Uri.fromFile(file);
    }

    private PreEditorActivity start(Intent intent) {
        // setData changes the passed intent and returns it, so the caller's extras stay with the
        // picture.
        PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class, intent.setData(mPicture)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void savesSharesAndFlingsFromTheGallery() throws Exception {
        // EXTRA_FROM 2 marks a start from the gallery; the ShareActivity intent below is expected
        // to carry the same 2.
        final PreEditorActivity editor = start(new Intent().putExtra(PreEditorActivity.EXTRA_FROM, 2));
        editor.findViewById(R.id.iv_save_img).performClick();
        CameraActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.findViewById(R.id.rl_save_tips).isShown();
            }
        });
        String name = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        Bitmap saved = CameraActivityTest.decode(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera/" + name));
        // Saving keeps the input's 300 by 400 size.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());

        // a filter to be bought first: the purchase dialog, no sharing
        ResourceOrder.add(false, 4, "Sketch");
        editor.findViewById(R.id.iv_pre_editor_bottom_camery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Once the order is removed, the same button is expected to start the share.
        ResourceOrder.delete(false, 4, "Sketch");
        editor.findViewById(R.id.iv_pre_editor_bottom_camery).performClick();
        CameraActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(editor).peekNextStartedActivity() != null;
            }
        });
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("shareActivityCallFromGallery", 0));
        assertTrue(new File(share.getStringExtra("shareImagePath")).exists());

        // The content root's first child holds the FilterView at index 0 and the gesture view over
        // it at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        TouchEditorControlView touch = (TouchEditorControlView) root.getChildAt(1);
        // back from the first filter wraps to the last, stepping over the locked Rosy
        touch.onFling(null, null, 500, 0);
        assertEquals("Light", ((FilterView) root.getChildAt(0)).getFilter().getName());
        touch.onFling(null, null, -500, 0);
        assertEquals("Sketch", ((FilterView) root.getChildAt(0)).getFilter().getName());
    }

    @Test
    public void fromAnotherAppSavesAndReturnsThePicture() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        final PreEditorActivity editor = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)));
        // no room for the picture: the save says it failed, and the button works again
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // A plain file named Camera takes the place of the DCIM/Camera directory, so the save has
        // nowhere to write.
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        editor.findViewById(R.id.takePic).performClick();
        CameraActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.findViewById(R.id.rl_save_tips).isShown();
            }
        });
        assertEquals(editor.getString(R.string.file_save_failed),
                ((TextView) editor.findViewById(R.id.tv_save_tips)).getText().toString());
        assertNotEquals(editor.getString(R.string.edit_save_succeed), ShadowToast.getTextOfLatestToast());
        // Removing the blocking file lets the second click save, finish, and hand the picture
        // back.
        assertTrue(camera.delete());
        editor.findViewById(R.id.takePic).performClick();
        CameraActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(editor).getResultIntent().getData());
        // The returned file keeps the input's height of 400.
        assertEquals(400, CameraActivityTest.decode(output).getHeight());
    }
}
