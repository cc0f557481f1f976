/*
 * A dismiss listener handed to RateHelper.show. However the dialog closes (the rate button, cancel
 * or Back), it asks the container's exit handler and finishes the activity on a yes.
 */
package app;

import android.content.DialogInterface;

import com.miverix.onetaptorch.activity.MainActivity;

/**
 * Runs once the rate dialog is gone: the screen finishes when the exit handler agrees.
 */
public final class RateAction implements DialogInterface.OnDismissListener {

    private final MainActivity activity;
    private final AppContainer container;

    public RateAction(MainActivity activity, AppContainer container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (container.exitHandler.shouldFinish(activity)) {
            activity.finish();
        }
    }
}
