/*
 * Callback for the chosen restaurant location, passing a SessionWrapper.
 */
package location;

import app.session.SessionWrapper;

/**
 * Told when a restaurant location has been chosen.
 */
public interface LocationSelectionListener {
    void onLocationSelected(SessionWrapper session);
}
