package prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings shared by the app's screens while it runs: one map from key to any value (lists,
 * dates, amounts, enums), null included. A missing key reads as null. The screens reach it under
 * several method names; the Context is not used.
 */
public final class AppPreferences {

    private static final Map<String, Object> values = new HashMap<>();

    private AppPreferences() {
    }

    public static Object get(Context context, String key) {
        return values.get(key);
    }

    public static Object getValue(Context context, String key) {
        return get(context, key);
    }

    public static Object getPreference(Context context, String key) {
        return get(context, key);
    }

    public static Object getSetting(Context context, String key) {
        return get(context, key);
    }

    public static Object readSetting(Context context, String key) {
        return get(context, key);
    }

    public static void put(Context context, String key, Object value) {
        values.put(key, value);
    }

    public static void setValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void setPreference(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putPreference(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void storeSetting(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putFloat(Context context, String key, float value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
