/*
 * Holds the config store and the rate settings read from it, and shows the rate dialog. show is
 * static and takes the activity and the dismiss action, so it needs no RateHelper instance.
 */
package rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.miverix.onetaptorch.R;

import app.ConfigStore;
import app.RateAction;

import config.RateSettings;

public final class RateHelper {

    /**
     * Read from rate_mode, with VALIDATE_INTENT as the default. The tests expect NONE to finish on
     * Back without the dialog, and ALL to show it.
     */
    public enum Mode { NONE, ALL, VALIDATE_INTENT }

    public final ConfigStore configStore;
    public final RateSettings settings;

    public RateHelper(ConfigStore configStore) {
        this.configStore = configStore;
        this.settings = new RateSettings(configStore);
    }

    /**
     * The rate button opens the app's store page; once the dialog is gone the action runs.
     */
    public static void show(Activity activity, RateAction action) {
        // The package name comes from the running activity, so the store page matches whichever
        // build is installed.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_app, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(action)
                .show();
    }
}
