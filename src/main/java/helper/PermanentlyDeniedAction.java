/*
 * Inherits DeniedAction.run unchanged, so a permanent denial looks on screen just like an ordinary
 * one.
 */
package helper;

import com.miverix.onetaptorch.activity.MainActivity;

/**
 * Runs when the camera permission is permanently denied: the buttons go back to the off state.
 */
public final class PermanentlyDeniedAction extends DeniedAction {

    public PermanentlyDeniedAction(MainActivity activity) {
        super(activity);
    }
}
