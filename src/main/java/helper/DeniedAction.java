/*
 * Writes MainActivity's button fields directly, so those fields must be set before any denial
 * arrives. RationaleAction and PermanentlyDeniedAction inherit this run unchanged, so all three
 * outcomes look the same.
 */
package helper;

import android.view.View;

import com.miverix.onetaptorch.activity.MainActivity;

/**
 * Runs when the camera permission is denied: the buttons go back to the off state.
 */
public class DeniedAction implements Runnable {

    private final MainActivity activity;

    public DeniedAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.offButton.setVisibility(View.VISIBLE);
        activity.onButton.setVisibility(View.GONE);
    }
}
