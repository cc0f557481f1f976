/*
 * Typed rate settings parsed from stored strings. Each key's default is turned into a string and
 * parsed the same way as a stored value, so an absent key and a stored default give equal results.
 */
package config;

import app.ConfigStore;

import rate.RateHelper;

/**
 * Read from the ConfigStore under each key's name, else the key's default.
 */
public final class RateSettings {

    public static final Key.BoolKey ENABLED = new Key.BoolKey("rate_enabled", true);
    public static final Key<RateHelper.Mode> MODE = new Key<>("rate_mode", RateHelper.Mode.VALIDATE_INTENT);

    private final ConfigStore configStore;

    public RateSettings(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; any other text, such as "yes"
     * or "1", reads as false.
     */
    public Boolean getBoolean(Key.BoolKey key) {
        return Boolean.valueOf(read(key));
    }

    /**
     * Enum valueOf needs the exact constant name: "ALL" works, but "all" or unknown text throws
     * IllegalArgumentException.
     */
    public RateHelper.Mode getMode(Key<RateHelper.Mode> key) {
        return RateHelper.Mode.valueOf(read(key));
    }

    private String read(Key<?> key) {
        return ConfigReader.DefaultImpls.getString(configStore, key.name, String.valueOf(key.defaultValue));
    }

    public static class Key<T> {

        public final String name;
        public final T defaultValue;

        public Key(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public static final class BoolKey extends Key<Boolean> {

            public BoolKey(String name, boolean defaultValue) {
                super(name, defaultValue);
            }
        }
    }
}
