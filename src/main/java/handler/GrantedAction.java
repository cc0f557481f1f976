/*
 * A Runnable, so a permission listener can hold it. run only forwards to
 * MainActivity.openCameraAndTorch, and the object keeps a reference to the activity for that call.
 */
package handler;

import com.miverix.onetaptorch.activity.MainActivity;

/**
 * Runs when the camera permission is granted: the torch is lit.
 */
public final class GrantedAction implements Runnable {

    private final MainActivity activity;

    public GrantedAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openCameraAndTorch();
    }
}
