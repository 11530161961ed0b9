/*
 * Presents the app's default preferences as a SharedPreferences in which keys and values are
 * stored as Base64 text of AES ciphertext. The constructor derives a lookup name with PBKDF2 from
 * the package name and the device's ANDROID_ID. It then loads, or creates and saves, a random AES
 * key under that name and puts it in the static cryptKey. The static encrypt and decrypt use that
 * key and are also called by EncryptedEditor, so a constructor must have run before either is
 * used. Reads encrypt the requested key, fetch the stored string, then decrypt and parse it;
 * writes go through the EncryptedEditor returned by edit.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedPreferences implements SharedPreferences {

    /**
     * Shared by every instance and by the static helpers. It is set once, from the first context
     * passed in.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Raw AES key bytes. Each construction reassigns them, and they stay the same while the stored
     * entry under the derived name stays in place.
     */
    public static byte[] cryptKey;

    public EncryptedPreferences(final Context context) {
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        try {
            // Generate salt
            final byte[] salt = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes();
            // Salt and password together fix the derived name. A different ANDROID_ID therefore
            // finds no stored entry, and a new key is generated.
            final char[] password = context.getPackageName().toCharArray();

            // Derive key
            final KeySpec keySpec = new PBEKeySpec(password, salt, 1000, 256);
            // PBKDF2 with HMAC-SHA1 and 1000 iterations yields 256 bits (32 bytes). Their Base64
            // text serves only as the preference name, not as the cipher key.
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            final byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            final String derivedString = Base64.encodeToString(keyBytes, Base64.NO_PADDING | Base64.NO_WRAP);

            // Get stored token
            String storedString = defaultPrefs.getString(derivedString, null);

            // First run: with no entry yet, a random key is generated and stored as plain Base64
            // under the derived name.
            if (storedString == null) {
                // Generate key
                final SecureRandom sr = new SecureRandom();
                final KeyGenerator kgen = KeyGenerator.getInstance("AES");
                // Tries a 256-bit key first, then falls back to 192 bits and then 128 bits if init
                // throws.
                try {
                    kgen.init(256, sr);
                } catch (Exception e) {
                    try {
                        kgen.init(192, sr);
                    } catch (Exception ex) {
                        kgen.init(128, sr);
                    }
                }

                storedString = Base64.encodeToString(kgen.generateKey().getEncoded(), Base64.NO_PADDING | Base64.NO_WRAP);
                // commit writes synchronously, so the key is on disk before any value is encrypted
                // with it.
                defaultPrefs.edit().putString(derivedString, storedString).commit();
            }
            cryptKey = Base64.decode(storedString, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure here, such as a missing algorithm or a null ANDROID_ID, surfaces as an
            // unchecked exception from the constructor.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt: Base64-decodes the input, decrypts it with cryptKey and reads the bytes as
     * UTF-8. Null and empty input come back unchanged. Any failure is logged and gives null.
     */
    public static String decrypt(String encryptedRaw) {
        String decrypted = encryptedRaw;

        if (decrypted != null && decrypted.length() != 0) {
            try {
                final Cipher cipher = Cipher.getInstance("AES");
                final SecretKeySpec keySpec = new SecretKeySpec(cryptKey, "AES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);

                decrypted = new String(cipher.doFinal(Base64.decode(encryptedRaw, Base64.NO_PADDING | Base64.NO_WRAP)), "UTF-8");
            } catch (Exception e) {
                Log.w(EncryptedPreferences.class.getName(), "decrypt", e);
                decrypted = null;
            }
        }

        return decrypted;
    }

    /**
     * Encodes the text as UTF-8, encrypts it with cryptKey and returns Base64 without padding or
     * line breaks. Null and empty text pass through unchanged, and a failure is logged and gives
     * null.
     */
    public static String encrypt(String raw) {
        String encrypted = raw;

        if (encrypted != null && encrypted.length() != 0) {
            try {
                final Cipher cipher = Cipher.getInstance("AES");
                final SecretKeySpec keySpec = new SecretKeySpec(cryptKey, "AES");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);

                encrypted = Base64.encodeToString(cipher.doFinal(encrypted.getBytes("UTF-8")), Base64.NO_PADDING | Base64.NO_WRAP);
            } catch (Exception e) {
                Log.w(EncryptedPreferences.class.getName(), "encrypt", e);
                encrypted = null;
            }
        }

        return encrypted;
    }

    @Override
    public final boolean contains(String key) {
        // Stored keys are encrypted, so the requested key must be encrypted the same way before
        // the lookup.
        key = encrypt(key);
        return defaultPrefs.contains(key);
    }

    @Override
    public final Editor edit() {
        final EncryptedEditor encryptedEditor = new EncryptedEditor();
        encryptedEditor.editor = defaultPrefs.edit();
        return encryptedEditor;
    }

    @Override
    public final Map<String, ?> getAll() {
        final Map<String, ?> encValues = defaultPrefs.getAll();
        final Map<String, Object> decValues = new HashMap<String, Object>(encValues.size());

        // Decrypts every stored key and the string form of each value. An entry whose handling
        // throws is left out of the result instead of failing the whole call.
        for (final Map.Entry<String, ?> entry : encValues.entrySet()) {
            try {
                decValues.put(decrypt(entry.getKey()), decrypt(entry.getValue().toString()));
            } catch (Exception ignored) {

            }
        }

        return decValues;
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        key = encrypt(key);

        // Booleans are stored as encrypted text, so they are read with getString. A missing entry
        // returns defValue.
        String value = defaultPrefs.getString(key, null);
        if (value == null) {
            return defValue;
        } else {
            try {
                value = decrypt(value);
                // parseBoolean treats anything but "true" (ignoring case) as false, including null
                // from a failed decrypt.
                return Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    @Override
    public final float getFloat(String key, float defValue) {
        key = encrypt(key);

        String value = defaultPrefs.getString(key, null);
        if (value == null) {
            return defValue;
        } else {
            try {
                value = decrypt(value);
                return Float.parseFloat(value);
            } catch (NumberFormatException | NullPointerException e) {
                // parseFloat throws NullPointerException for a failed decrypt.
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    @Override
    public final int getInt(String key, int defValue) {
        key = encrypt(key);

        String value = defaultPrefs.getString(key, null);
        if (value == null) {
            return defValue;
        } else {
            try {
                value = decrypt(value);
                // A failed decrypt passes null to parseInt, which throws NumberFormatException.
                // The catch turns that into ClassCastException, the type-mismatch exception
                // SharedPreferences callers expect.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    @Override
    public final long getLong(String key, long defValue) {
        key = encrypt(key);

        String value = defaultPrefs.getString(key, null);
        if (value == null) {
            return defValue;
        } else {
            try {
                value = decrypt(value);
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    @Override
    public final String getString(String key, String defValue) {
        key = encrypt(key);

        final String value = defaultPrefs.getString(key, null);
        // If the entry exists but fails to decrypt, this returns null rather than defValue.
        return value != null ? decrypt(value) : defValue;
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defVals) {
        key = encrypt(key);

        final Set<String> values = defaultPrefs.getStringSet(key, null);
        if (values == null) {
            return defVals;
        } else {
            final HashSet<String> decValues = new HashSet<String>(values.size());
            for (final String value : values) {
                // Each element is decrypted separately. An element that fails to decrypt becomes
                // null in the returned set.
                decValues.add(decrypt(value));
            }

            return decValues;
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are attached to the underlying preferences, so the keys they receive are the
        // encrypted ones.
        defaultPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        defaultPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
