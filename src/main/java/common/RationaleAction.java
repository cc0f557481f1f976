/*
 * Inherits DeniedAction.run unchanged, so a due rationale resets the screen exactly as a denial
 * does.
 */
package common;

import com.miverix.onetaptorch.activity.MainActivity;

import helper.DeniedAction;

/**
 * Runs when a rationale for the camera permission is due: the buttons go back to the off state.
 */
public final class RationaleAction extends DeniedAction {

    public RationaleAction(MainActivity activity) {
        super(activity);
    }
}
