/*
 * Fills the settings screen from the settings XML resource. A null rootKey shows its root screen.
 */
package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.miverix.onetaptorch.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
