/*
 * Checks that BackendHolder.FACTORY is the modern factory and that its compat object lists the
 * default locales in their given order. It also checks that findProvider turns a language tag into
 * the matching Locale.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.LocaleList;

import app.backend.ModernBackendFactory;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendHolderTest {

    @Test
    public void modernBackendIsChosenFromApi24() {
        // The default locale list is set before FACTORY is read here, and the order fr-FR then
        // en-GB is what the locales assertion expects.
        LocaleList.setDefault(LocaleList.forLanguageTags("fr-FR,en-GB"));

        assertTrue(BackendHolder.FACTORY instanceof ModernBackendFactory);
        assertEquals(Arrays.asList(Locale.FRANCE, Locale.UK), BackendHolder.FACTORY.getCompat().locales);
        assertEquals(new Locale("en", "GB"), BackendHolder.FACTORY.findProvider("en-GB").value);
    }
}
