/*
 * Adapts SharedPreferences to ConfigReader so the rate settings can read strings. A missing key
 * yields null, which ConfigReader.DefaultImpls turns into the caller's default.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

import config.ConfigReader;

/**
 * The app's config values, kept as strings in the SharedPreferences file "config".
 */
public final class ConfigStore implements ConfigReader {

    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public String getValue(String key) {
        return prefs.getString(key, null);
    }
}
