/*
 * Reports only off-to-on changes of torch mode to the Callback. The flag starts as off, so the
 * first on report after registering counts; an off report only clears the flag, arming the next
 * on.
 */
package common;

import android.hardware.camera2.CameraManager;

import listener.Callback;

/**
 * Tells the callback when the torch goes on. Only a change counts, so lighting it does not loop.
 */
public class TorchCallback extends CameraManager.TorchCallback {

    private final Callback callback;
    private boolean torchOn;

    public TorchCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        boolean wasOn = torchOn;
        torchOn = enabled;
        // For reports on, on, off, on, the callback runs on the first and the fourth only.
        if (enabled && !wasOn) {
            callback.onCameraReady();
        }
    }
}
