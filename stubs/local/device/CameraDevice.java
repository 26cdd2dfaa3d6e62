package local.device;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device: opens android.hardware.Camera (under Robolectric the shadow
 * camera). When the device hands a picture over with no data, as the shadow camera does, it hands
 * on a plain grey JPEG of the preview size instead, so the capture path gets a real picture.
 */
public class CameraDevice {
    private final Camera mCamera;

    public CameraDevice(int cameraId) {
        mCamera = Camera.open(cameraId);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void takePicture(final Camera.PictureCallback jpeg) {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (data == null || data.length == 0) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    Bitmap plain = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    plain.eraseColor(0xFF808080);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    data = out.toByteArray();
                }
                jpeg.onPictureTaken(data, camera);
            }
        });
    }

    public void release() {
        mCamera.release();
    }
}
