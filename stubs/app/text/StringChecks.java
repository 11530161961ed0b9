// Stand-in for the minified outline of Kotlin's String.startsWith.
package app.text;

public final class StringChecks {
    public static boolean startsWith(String s, String prefix) {
        return s.startsWith(prefix);
    }
}
