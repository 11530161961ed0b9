/*
 * Wraps a platform SharedPreferences.Editor so that every key and value passes through
 * EncryptedPreferences.encrypt before it reaches the wrapped editor. Primitive values are first
 * turned into their decimal or boolean text and stored as encrypted strings, which is why
 * EncryptedPreferences reads them back with getString and a parse. Each put and remove returns
 * this wrapper, so chained calls keep encrypting. apply and commit hand the batch to the wrapped
 * editor.
 */
package app.ui;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class EncryptedEditor implements SharedPreferences.Editor {

    /**
     * Must be assigned before any method is called. EncryptedPreferences.edit sets it right after
     * construction, and every method here dereferences it.
     */
    public SharedPreferences.Editor editor;

    @Override
    public final void apply() {
        editor.apply();
    }

    @Override
    public final SharedPreferences.Editor clear() {
        editor.clear();
        return this;
    }

    @Override
    public final boolean commit() {
        return editor.commit();
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        key = EncryptedPreferences.encrypt(key);
        // Example: putBoolean("k", true) stores the encrypted form of the text "true" under the
        // encrypted form of "k".
        String encryptedValue = EncryptedPreferences.encrypt(Boolean.toString(value));
        editor.putString(key, encryptedValue);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String key, float value) {
        key = EncryptedPreferences.encrypt(key);
        String encryptedValue = EncryptedPreferences.encrypt(Float.toString(value));
        editor.putString(key, encryptedValue);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String key, int value) {
        key = EncryptedPreferences.encrypt(key);
        String encryptedValue = EncryptedPreferences.encrypt(Integer.toString(value));
        editor.putString(key, encryptedValue);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String key, long value) {
        key = EncryptedPreferences.encrypt(key);
        String encryptedValue = EncryptedPreferences.encrypt(Long.toString(value));
        editor.putString(key, encryptedValue);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String key, String value) {
        key = EncryptedPreferences.encrypt(key);
        value = EncryptedPreferences.encrypt(value);
        editor.putString(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // Each element is encrypted on its own, which matches getStringSet in EncryptedPreferences
        // decrypting element by element.
        final HashSet<String> encValues = new HashSet<String>(values.size());
        for (final String value : values) {
            encValues.add(EncryptedPreferences.encrypt(value));
        }

        key = EncryptedPreferences.encrypt(key);
        editor.putStringSet(key, encValues);
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(String key) {
        // Removal, like every lookup by key, relies on encrypt producing the same output for the
        // same key text as it did when the entry was written.
        key = EncryptedPreferences.encrypt(key);
        editor.remove(key);
        return this;

    }
}
