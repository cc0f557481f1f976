/*
 * A click listener keyed by an int target, bound to the given activity. Only target 0 acts,
 * starting SettingsActivity; with any other value a click does nothing.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.miverix.onetaptorch.activity.SettingsActivity;

/**
 * Opens the screen that the target picks: 0 is SettingsActivity.
 */
public class ActivityClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int target;

    public ActivityClickListener(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (target == 0) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }
}
