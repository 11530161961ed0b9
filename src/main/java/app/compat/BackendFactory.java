/*
 * Supplies a CompatBackend and a SessionWrapper looked up from a string.
 */
package app.compat;

import app.session.SessionWrapper;

public interface BackendFactory {
    CompatBackend getCompat();

    SessionWrapper findProvider(String str);
}
