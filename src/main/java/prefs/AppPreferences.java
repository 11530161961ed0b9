/*
 * Holds app-wide values in one static map for the life of the process; nothing is written to
 * storage, so every value is gone after a restart.
 */
package prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings shared by the app's screens while it runs: one map from key to any value (lists,
 * dates, amounts, enums), null included. A missing key reads as null. The Context is not used.
 */
public final class AppPreferences {

    private static final Map<String, Object> values = new HashMap<>();

    private AppPreferences() {
    }

    public static Object get(Context context, String key) {
        return values.get(key);
    }

    public static void put(Context context, String key, Object value) {
        // Storing null keeps the key, but get reads it the same as an absent one.
        values.put(key, value);
    }
}
