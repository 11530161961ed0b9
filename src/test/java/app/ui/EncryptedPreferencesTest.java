/*
 * Checks that a boolean written through EncryptedPreferences is read back by new instances, while
 * the default SharedPreferences file holds neither the key name nor the text "false".
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedPreferencesTest {

    @Test
    public void storesFlagWithoutPlainKeyOrValue() {
        Application app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set before any instance is built, so all three instances run against the
        // same secure setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");

        // commit writes synchronously, so the fresh instances below see the value.
        new EncryptedPreferences(app).edit().putBoolean("showBasketInstructions", false).commit();

        assertFalse(new EncryptedPreferences(app).getBoolean("showBasketInstructions", true));
        assertTrue(new EncryptedPreferences(app).contains("showBasketInstructions"));
        SharedPreferences raw = PreferenceManager.getDefaultSharedPreferences(app);
        // Every raw key, and the string form of every raw value, is scanned for the plain key and
        // value.
        for (Map.Entry<String, ?> entry : raw.getAll().entrySet()) {
            assertFalse(entry.getKey().contains("showBasketInstructions"));
            assertFalse(String.valueOf(entry.getValue()).contains("false"));
        }
    }
}
