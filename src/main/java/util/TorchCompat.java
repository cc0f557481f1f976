/*
 * Walks the camera ids in the order CameraManager lists them and switches the first whose
 * FLASH_INFO_AVAILABLE is true, then stops. A camera without that key is skipped. With cameras 0
 * (no flash) and 1 (flash), as in the tests, camera 1 is switched.
 */
package util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the torch of the first camera that has a flash unit (API 23 and above).
 */
public final class TorchCompat {

    public static void setTorchMode(Context context, boolean enabled) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(cameraId, enabled);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure is printed and swallowed, so the call returns normally either way.
            e.printStackTrace();
        }
    }
}
