/*
 * Tracks whether the torch of the first listed camera is on by listening for torch changes. With
 * no camera the id is "-1", which no callback id matches, so torchOn stays false. The callback
 * runs on a Handler bound to the constructing thread's looper, so the object must be built on a
 * looper thread. Camera access errors are passed to the caller.
 */
package app.cleaner;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

public class FlashlightHelper {
    public final String cameraId;
    public CameraManager cameraManager;
    public boolean torchOn = false;
    public CameraManager.TorchCallback torchCallback;

    public FlashlightHelper(Context context) throws CameraAccessException {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager.getCameraIdList().length < 1) {
            cameraId = "-1";
        } else {
            cameraId = cameraManager.getCameraIdList()[0];
        }
        cameraManager.registerTorchCallback(torchCallback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean enabled) {
                // Torch changes on other cameras are ignored.
                if (id.equals(cameraId)) {
                    torchOn = enabled;
                }
                super.onTorchModeChanged(id, enabled);
            }
        }, new Handler());
    }
}
