// Stand-in for Compose ui-text's locale delegate before API 24: the one default java.util.Locale.
package app.legacy;

import app.compat.BackendFactory;
import app.compat.CompatBackend;
import app.session.SessionWrapper;

import java.util.Collections;
import java.util.Locale;

public final class LegacyBackendFactory implements BackendFactory {
    public final int kind;

    public LegacyBackendFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public CompatBackend getCompat() {
        CompatBackend backend = new CompatBackend();
        backend.locales = Collections.singletonList(Locale.getDefault());
        return backend;
    }

    @Override
    public SessionWrapper findProvider(String languageTag) {
        return new SessionWrapper(Locale.forLanguageTag(languageTag));
    }
}
