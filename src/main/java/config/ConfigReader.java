/*
 * A string-keyed config source. DefaultImpls.getString adds a fallback, so callers see null only
 * when that default is null itself.
 */
package config;

public interface ConfigReader {

    /** The stored value, or null. */
    String getValue(String key);

    final class DefaultImpls {

        public static String getString(ConfigReader reader, String key, String defaultValue) {
            String value = reader.getValue(key);
            return value != null ? value : defaultValue;
        }
    }
}
