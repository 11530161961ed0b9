// Stand-in for Compose ui-text's locale delegate for API 24 and later: the locales come from android.os.LocaleList.
package app.backend;

import android.os.LocaleList;

import app.compat.BackendFactory;
import app.compat.CompatBackend;
import app.session.SessionWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ModernBackendFactory implements BackendFactory {
    public final int kind;

    public ModernBackendFactory(int kind) {
        this.kind = kind;
    }

    /**
     * New list each call; Compose returns its cached one while the platform list is unchanged.
     */
    @Override
    public CompatBackend getCompat() {
        LocaleList list = LocaleList.getDefault();
        List<Locale> locales = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            locales.add(list.get(i));
        }
        CompatBackend backend = new CompatBackend();
        backend.locales = locales;
        return backend;
    }

    @Override
    public SessionWrapper findProvider(String languageTag) {
        return new SessionWrapper(Locale.forLanguageTag(languageTag));
    }
}
