/*
 * Robolectric tests that drive CameraActivity through clicks, flings and results, and check the
 * camera shadows, the stored configuration, the current filter and collage, and the intents it
 * starts. reset() clears the singletons that would otherwise carry state from one test to the next
 * and registers two fake cameras; setUp then starts a fresh activity on top of that. Many steps
 * idle the main looper after an action, because the activity posts its follow-up work there.
 * await, decode, color and reset are public static so the pre-editor tests can reuse them.
 */
package com.ixvoro.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.PerfectActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.editor.PreEditorActivity;
import com.ixvoro.beauty.editor.TouchEditorControlView;
import com.ixvoro.beauty.setting.SettingActivity;
import com.ixvoro.beauty.setting.SettingWaterMarkActivity;
import com.ixvoro.collage.CollageFactory;
import com.ixvoro.event.EventActivity;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.util.ClickUtil;
import com.ixvoro.util.CommonConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import local.device.CameraDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /**
     * Replaced each time start() runs, so a test that destroys and restarts the activity goes on
     * through the new instance.
     */
    private ActivityController<CameraActivity> mController;
    private CameraActivity mCamera;

    /** clears the singletons kept across tests; adds a back (90°) and a front (270°) camera */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{CameraConfig.class, CommonConfig.class, CollageFactory.class, EventBus.class}) {
            // EventBus keeps its default instance in defaultInstance; the other three classes keep
            // theirs in sInstance.
            Field f = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        set(FilterFactory.class, "sAll", null);
        set(ClickUtil.class, "sLastSave", -1000L);
        set(ClickUtil.class, "sLock", false);
        // Sets the filter index straight on the instance, since AppConfig is not among the
        // singletons cleared above.
        AppConfig.getInstance().mFilterIndex = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Camera ids equal facings here: id 0 is back-facing (0) with orientation 90, id 1 is
        // front-facing (1) with 90 + 180 = 270.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90 + 180 * facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /**
     * Only for static fields, because the receiver passed to Field.set is null.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Checks before each wait, so a condition already true returns at once; otherwise it polls up
     * to 200 times, 50 ms apart (about ten seconds), idling the main looper so results posted from
     * other threads arrive, and fails the test if the condition is still false.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, so a caller's size check then fails
     * with a NullPointerException.
     */
    public static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** the colour of an ImageView's (current) drawable, above its word */
    public static int color(View view) {
        Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable().getCurrent()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 8);
    }

    @Before
    public void setUp() throws Exception {
        reset();
        start();
    }

    private void start() {
        mController = Robolectric.buildActivity(CameraActivity.class).setup();
        mCamera = mController.get();
        // Lets the work the activity posted while starting run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        mCamera.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list has no size in a test, so it is measured and laid out at 2000 by 100 pixels to bind
     * holders for its leading items; an unbound position gives a null holder and a
     * NullPointerException.
     */
    private void clickItem(int listId, int position) {
        RecyclerView list = mCamera.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the share dialog to be showing already; the pause and resume stand in for returning
     * from the share, after which the tests expect the locked item to be unlocked.
     */
    private void shareOnFacebook() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_facebook_ll).performClick();
        mController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String filterName() {
        return mCamera.mFilterView.getFilter().getName();
    }

    @Test
    public void opensFromLauncherWithItsControls() {
        PerfectActivity home = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        home.findViewById(R.id.home_camera).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The first camera opened is id 1, the front camera registered in reset().
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        for (int id : new int[]{R.id.takePic, R.id.camera_btn_flash, R.id.camera_btn_switch, R.id.camera_more_image,
                R.id.camera_btn_home, R.id.ctphoto, R.id.camera_btn_collage, R.id.ctfilter, R.id.ctpercent, R.id.ctshuffle}) {
            assertTrue(camera.findViewById(id).isShown());
        }
        camera.findViewById(R.id.ctphoto).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("com.ixvoro.gallery.GalleryActivity", gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("shareActivityCallFromGallery", 0));
    }

    @Test
    public void flashCyclesAndSwitchFlipsFacing() {
        click(R.id.camera_btn_flash);
        assertEquals(0xFFFFF176, color(mCamera.findViewById(R.id.camera_btn_flash)));
        // Camera.open(1) reads the parameters the activity set on the front camera; a first click
        // of the flash button sets "on" and a second sets "off".
        assertEquals("on", Camera.open(1).getParameters().getFlashMode());
        click(R.id.camera_btn_flash);
        assertEquals(0xFFB0BEC5, color(mCamera.findViewById(R.id.camera_btn_flash)));
        assertEquals("off", Camera.open(1).getParameters().getFlashMode());

        click(R.id.camera_btn_switch);
        // Switching moves to the back camera, id 0; the test expects a grey flash icon that stays
        // enabled and no mirrored save.
        assertEquals(0, mCamera.cameraFacing);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0xFF9E9E9E, color(mCamera.findViewById(R.id.camera_btn_flash)));
        assertTrue(mCamera.findViewById(R.id.camera_btn_flash).isEnabled());
        assertFalse(mCamera.mFilterView.isSaveMirror());
    }

    @Test
    public void moreListSetsTouchDelayBlurAndVignette() {
        click(R.id.camera_more_image);
        assertTrue(mCamera.findViewById(R.id.bottom_more_list).isShown());
        click(R.id.touch_capter_image);
        assertTrue(CameraConfig.getInstance(mCamera).getIsTouchCapture());
        // Starting from no delay, each click moves the timer to the next step, 3, 5, 10 seconds,
        // then back to 0.
        for (int seconds : new int[]{3, 5, 10, 0}) {
            click(R.id.delay_time_image);
            assertEquals(seconds, CameraConfig.getInstance(mCamera).getDelayCaptureTimer());
        }
        // Blur and vignette are both turned on, vignette is then turned off and on again, and the
        // restart below checks that all these values survive.
        click(R.id.ctblur);
        click(R.id.ctvignette);
        assertEquals(1f, mCamera.mFilterView.getBlur(), 0);
        click(R.id.ctvignette);
        assertEquals(0f, mCamera.mFilterView.getVignette(), 0);
        click(R.id.ctvignette);

        mController.pause().stop().destroy();
        start();
        assertEquals(1f, mCamera.mFilterView.getBlur(), 0);
        assertEquals(1f, mCamera.mFilterView.getVignette(), 0);
        // After the restart the blur button is expected to show its "on" colour, read from the
        // stored setting.
        assertEquals(0xFF1B5E20, color(mCamera.findViewById(R.id.ctblur)));
        click(R.id.camera_more_image);
        click(R.id.ctblur);
        assertFalse(CommonConfig.getInstance(mCamera).getIsBlur());
        assertEquals(0f, mCamera.mFilterView.getBlur(), 0);
    }

    @Test
    public void fastSelfieSavesJpegOfTheCellWithWatermark() throws Exception {
        AppConfig.getInstance().setPreferenceValue("sp_key_fast_selfie", true);
        // the watermark is chosen on its page, reached through the more list's settings entry
        click(R.id.camera_more_image);
        click(R.id.main_setting_image);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(mCamera).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.setting_watermark).performClick();
        SettingWaterMarkActivity page = Robolectric.buildActivity(SettingWaterMarkActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((RecyclerView) page.findViewById(R.id.water_mark_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, AppConfig.getInstance().getWaterMarkIndex());
        click(R.id.camera_btn_collage);
        clickItem(R.id.collage_recyclerView_view, 1);
        // Collage item 1 is expected to give the four-part root "1_1_1_1" used for the square
        // picture checked below.
        assertEquals("1_1_1_1", mCamera.mCollage.mRoot);
        click(R.id.takePic);
        final ContentResolver resolver = mCamera.getContentResolver();
        // The capture finishes off the main thread; isTakingPic turning false marks the picture as
        // saved.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mCamera.isTakingPic;
            }
        });
        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The saved file lies in DCIM/Camera under the DISPLAY_NAME that was written to
        // MediaStore.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Bitmap jpeg = decode(new File(dir, insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME)));
        assertEquals(480, jpeg.getWidth());
        assertEquals(480, jpeg.getHeight());
        // Two pixels at opposite corners differ, so the saved picture is not a single flat colour.
        assertTrue(jpeg.getPixel(12, 12) != jpeg.getPixel(440, 440));
        assertTrue(mCamera.findViewById(R.id.takePic).isEnabled());
    }

    @Test
    public void tapWithTimerOpensPreEditorWithThePicture() throws Exception {
        CameraConfig.getInstance(mCamera).setIsTouchCapture(true);
        CameraConfig.getInstance(mCamera).setDelayCaptureTimer(3);
        // Restarts the activity so it reads the stored touch-capture and 3-second delay settings
        // as it starts.
        mController.pause().stop().destroy();
        start();
        TouchEditorControlView touch = touchView();
        touch.onSingleTapUp(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mCamera.mDelayCapture.isDelayCapturing());
        assertNull(shadowOf(mCamera).getNextStartedActivity());
        // Runs 3.1 s of looper time, just past the 3-second countdown, before the pre-editor is
        // expected to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent intent = shadowOf(mCamera).getNextStartedActivity();
        assertEquals(PreEditorActivity.class.getName(), intent.getComponent().getClassName());
        // 0.75 is width over height of the 480 by 640 picture checked below.
        assertEquals(0.75f, intent.getFloatExtra(PreEditorActivity.EXTRA_ASPECT, 0), 0);
        assertEquals(mCamera.mFilterView.getFilter().getPath(), intent.getStringExtra(PreEditorActivity.EXTRA_FILTER_PATH));
        Bitmap picture = decode(new File(intent.getData().getPath()));
        assertEquals(480, picture.getWidth());
        assertEquals(640, picture.getHeight());
    }

    @Test
    public void shuffleListAndFlingChangeTheFilter() {
        click(R.id.ctshuffle);
        // Shuffle is expected to leave index 0, the index set in reset().
        assertTrue(AppConfig.getInstance().mFilterIndex != 0);
        click(R.id.ctfilter);
        // Position 0 of the filter list is taken by the shop button, so position 1 is the first
        // filter, Sketch.
        clickItem(R.id.filter_recyclerView_view, 1);
        assertEquals("Sketch", filterName());
        TouchEditorControlView touch = touchView();
        // A negative horizontal velocity moves to the next filter and a positive one to the
        // previous; at 50 the test expects no change.
        touch.onFling(null, null, -500, 0);
        assertEquals("Stars", filterName());
        touch.onFling(null, null, -500, 0);
        assertEquals("Light", filterName());
        touch.onFling(null, null, 500, 0);
        assertEquals("Stars", filterName());
        touch.onFling(null, null, 50, 0);
        assertEquals("Stars", filterName());
        // A single tap is expected to bring up the brightness bar rather than take a picture,
        // since touch capture is off by default.
        touch.onSingleTapUp(null);
        assertTrue(mCamera.findViewById(R.id.sb_changed_bright_rl).isShown());
    }

    /**
     * The touch view is the second child of the preview's parent, the FilterView-sized overlay
     * that receives gestures.
     */
    private TouchEditorControlView touchView() {
        return (TouchEditorControlView) ((ViewGroup) mCamera.mIsometricView.getParent()).getChildAt(1);
    }

    @Test
    public void shuffleAndFlingStepOverALockedFilterUntilShared() {
        // Sketch, Stars, Light, then Rosy, locked until shared
        for (int i = 0; i < 30; i++) {
            click(R.id.ctshuffle);
            assertFalse("Rosy".equals(filterName()));
        }
        click(R.id.ctfilter);
        // Position 3 is Light, the last unlocked filter; flinging forward wraps to Sketch and back
        // returns to Light, so Rosy is skipped both ways.
        clickItem(R.id.filter_recyclerView_view, 3);
        touchView().onFling(null, null, -500, 0);
        assertEquals("Sketch", filterName());
        touchView().onFling(null, null, 500, 0);
        assertEquals("Light", filterName());

        // Tapping Rosy while it is locked opens the share dialog; after the share Rosy becomes
        // current and now takes part in flinging and shuffling.
        clickItem(R.id.filter_recyclerView_view, 4);
        shareOnFacebook();
        touchView().onFling(null, null, -500, 0);
        assertEquals("Sketch", filterName());
        touchView().onFling(null, null, 500, 0);
        assertEquals("Rosy", filterName());
        touchView().onFling(null, null, 500, 0);
        boolean shuffled = false;
        // Shuffle is random, so it is given up to 60 tries to land on the newly unlocked filter.
        for (int i = 0; i < 60 && !shuffled; i++) {
            click(R.id.ctshuffle);
            shuffled = "Rosy".equals(filterName());
        }
        assertTrue(shuffled);
    }

    @Test
    public void shopFilterIsApplied() {
        // A ResourceInfo posted on the default EventBus with action 2 is handled by the activity
        // as a filter from the shop.
        EventBus.getDefault().post(new ResourceInfo(4, "art").setAction(2));
        shadowOf(Looper.getMainLooper()).idle();
        // the shop button and five filters: Smoke is listed again
        assertEquals(6, ((RecyclerView) mCamera.findViewById(R.id.filter_recyclerView_view)).getAdapter().getItemCount());
        EventBus.getDefault().post(new ResourceInfo(4, "fresh").setAction(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Light", filterName());

        // the events page hands back the shop's "use this filter" (saved as the last filter)
        Intent events = new Intent(mCamera, EventActivity.class);
        mCamera.startActivityForResult(events, 1);
        // The last filter index is stored before the result arrives, and the result extra makes
        // the activity apply it when it resumes; index 1 is the second filter, Stars.
        CameraConfig.getInstance(mCamera).setLastFilterIndex(1);
        shadowOf(mCamera).receiveResult(events, Activity.RESULT_OK, new Intent().putExtra("shopNewFilterEn", true));
        mController.pause().resume();
        assertEquals("Stars", filterName());
    }

    @Test
    public void lockedFilterUnlocksAfterAShare() {
        click(R.id.ctfilter);
        // A locked filter stays unapplied when picked, so Sketch stays current until the share.
        clickItem(R.id.filter_recyclerView_view, 4);
        assertEquals("Sketch", filterName());
        shareOnFacebook();
        assertEquals("Rosy", filterName());
        // Type 0 is expected once the filter is unlocked.
        assertEquals(0, mCamera.mFilterView.getFilter().getType());
    }

    @Test
    public void beautyLevelsStoreZeroToOne() throws Exception {
        click(R.id.ctpercent);
        final int[] ids = {R.id.beauty_level_one, R.id.beauty_level_two, R.id.beauty_level_three, R.id.beauty_level_four, R.id.beauty_level_five};
        // Clicks levels 0 to 4 in turn and waits until the stored level and the button highlight
        // both match, since the change completes asynchronously; the filter beauty is level ×
        // 0.25, so level 4 gives 1.0.
        for (int i = 0; i < 5; i++) {
            final int level = i;
            click(ids[i]);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CameraConfig.getInstance(mCamera).getBeautyLevel() == level && color(mCamera.findViewById(ids[level])) == 0xFFFF4081;
                }
            });
            assertEquals(level * 0.25f, mCamera.mFilterView.getBeauty(), 0);
        }
    }

    @Test
    public void collageSetsThePreviewRatioAndALockedOneComesAfterAShare() {
        click(R.id.camera_btn_collage);
        clickItem(R.id.collage_recyclerView_view, 2);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, mCamera.mPreviewLayoutManager.getLayoutParams().height);
        assertEquals(2, CameraConfig.getInstance(mCamera).getLastCollageIndex());
        // Runs one second of looper time so the ratio transition can end and hide its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, mCamera.mRatioTransView.getVisibility());

        // Item 3 is locked, so the layout stays "16_9_1_1" from item 2 until the share puts
        // "1_1_2_2" in its place.
        clickItem(R.id.collage_recyclerView_view, 3);
        assertEquals("16_9_1_1", mCamera.mCollage.mRoot);
        shareOnFacebook();
        assertEquals("1_1_2_2", mCamera.mCollage.mRoot);
        assertEquals(0, mCamera.mCollage.getLockType());
        // A 4:3 preview: a screen 480 pixels wide would give a height of 480 × 4 / 3 = 640.
        assertEquals(mCamera.getResources().getDisplayMetrics().widthPixels * 4 / 3, mCamera.mPreviewLayoutManager.getLayoutParams().height);
    }

    @Test
    public void aClosedCameraIsNotRefreshedByACollageUnlock() {
        RecyclerView list = mCamera.findViewById(R.id.collage_recyclerView_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The unlock comes after the activity is destroyed, and its list must keep the same
        // adapter object.
        mController.pause().stop().destroy();
        CollageFactory.getInstance(mCamera).openFacebookLock();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter, list.getAdapter());
    }

    @Test
    public void fourCellCollageJoinsFourShotsInCellOrder() throws Exception {
        click(R.id.camera_btn_collage);
        clickItem(R.id.collage_recyclerView_view, 3);
        shareOnFacebook();
        assertEquals("1_1_2_2", mCamera.mCollage.mRoot);
        final int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
        // Replaces the private camera device with one that answers each shot with a 640 by 480
        // JPEG filled with the next colour, red, green, blue, then yellow.
        Field device = CameraActivity.class.getDeclaredField("mDevice");
        device.setAccessible(true);
        device.set(mCamera, new CameraDevice(1) {
            private int mShot;

            @Override
            public void takePicture(Camera.PictureCallback jpeg) {
                Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                picture.eraseColor(colors[mShot++]);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                jpeg.onPictureTaken(out.toByteArray(), getCamera());
            }
        });
        // Before each shot the indicator shows the thumbnail of the cell about to be filled, and
        // nothing starts until the fourth shot completes.
        for (int i = 0; i < 4; i++) {
            Bitmap indicator = ((BitmapDrawable) ((ImageView) mCamera.findViewById(R.id.camera_collage_indicator)).getDrawable()).getBitmap();
            assertTrue(indicator.sameAs(mCamera.mCollage.createCellThumb(i)));
            assertNull(shadowOf(mCamera).getNextStartedActivity());
            click(R.id.takePic);
        }
        Intent intent = shadowOf(mCamera).getNextStartedActivity();
        assertEquals(1f, intent.getFloatExtra(PreEditorActivity.EXTRA_ASPECT, 0), 0);
        Bitmap joined = decode(new File(intent.getData().getPath()));
        int w = joined.getWidth();
        assertEquals(w, joined.getHeight());
        for (int i = 0; i < 4; i++) {
            // Samples the centre of cell i, in column i % 2 and row i / 2; for i = 3 that is
            // (3w/4, 3w/4); the height stands in for the width, since the picture is square.
            int pixel = joined.getPixel((i % 2) * w / 2 + w / 4, (i / 2) * w / 2 + w / 4);
            for (int shift = 0; shift < 24; shift += 8) {
                // Compares the blue, green and red channels one at a time with a tolerance of 24
                // to allow for JPEG loss.
                assertEquals((colors[i] >> shift) & 0xFF, (pixel >> shift) & 0xFF, 24);
            }
        }
        // The cell index returns to 0 after the fourth shot, so the next capture starts a new
        // collage.
        assertEquals(0, mCamera.mClgIndex);
    }

    @Test
    public void captureIntentForwardsToThePreEditor() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, capture).setup().get();
        assertFalse(camera.findViewById(R.id.ctphoto).isShown());
        AppConfig.getInstance().setPreferenceValue("sp_key_fast_selfie", true);
        // Called directly, with fast selfie on, so the capture goes straight through without any
        // click.
        camera.focusAndCapture();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        // FLAG_ACTIVITY_FORWARD_RESULT passes the pre-editor's result to the app that sent the
        // capture intent, so the camera activity finishes.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(camera.isFinishing());
        assertNotNull(intent.getData());
    }
}
