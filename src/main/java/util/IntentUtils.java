/*
 * Case-insensitive match of value to positive. A null value gives false; a null positive throws.
 */
package util;

public final class IntentUtils {

    public static boolean isPositive(String value, String positive) {
        return positive.equalsIgnoreCase(value);
    }
}
