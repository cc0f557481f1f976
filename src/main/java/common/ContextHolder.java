package common;

import com.miverix.onetaptorch.activity.MainActivity;

import helper.ActivityHelper;

/**
 * Runs when a rationale for the camera permission is due: the buttons go back to the off state.
 */
public final class ContextHolder extends ActivityHelper {

    public ContextHolder(MainActivity activity) {
        super(activity);
    }
}
