/*
 * RateAction finishes the screen whenever shouldFinish returns true, so with this body every
 * dismissed rate dialog ends the screen. prepareForExternalActivity does nothing.
 */
package app;

import android.app.Activity;

/**
 * Stand-in for the ad service's exit handler (exit ad; none on the way back from another app).
 * Ads are not rebuilt: it shows none and always agrees.
 */
public final class ExitHandler {

    public boolean shouldFinish(Activity activity) {
        return true;
    }

    public void prepareForExternalActivity() {
    }
}
