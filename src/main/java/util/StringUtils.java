/*
 * A holder for one string helper that cannot be instantiated.
 */
package util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A builder holding the three texts in order, for more to be appended.
     */
    public static StringBuilder concat(String first, String second, String third) {
        // A null first throws NullPointerException, while a null second or third appends "null".
        return new StringBuilder(first).append(second).append(third);
    }
}
