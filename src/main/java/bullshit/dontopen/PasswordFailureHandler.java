package bullshit.dontopen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes an intruder selfie after a wrong pattern: one photo with the front camera, saved in the
 * intruder-selfie folder as a JPEG named by its time.
 */
public class PasswordFailureHandler {

    private static final String TAG = "PasswordFailureHandler";

    private Context context;

    public static File getSelfieFolder(Context context) {
        return context.getExternalFilesDir("IntruderSelfie");
    }

    public void onCreate(Context context) {
        this.context = context;
    }

    /** Without a front camera or the camera permission nothing is taken. */
    public void onClick() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int frontCamera = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamera = i;
            }
        }
        if (frontCamera < 0) {
            return;
        }
        Camera camera = null;
        try {
            camera = Camera.open(frontCamera);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    File photo = new File(getSelfieFolder(context), System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        out.write(data);
                    } catch (IOException e) {
                        Log.e(TAG, "could not save the photo", e);
                    } finally {
                        camera.release();
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "could not take the photo", e);
            if (camera != null) {
                camera.release();
            }
        }
    }
}
