/*
 * Picks one BackendFactory at class load: ModernBackendFactory from API 24 onward,
 * LegacyBackendFactory below that.
 */
package app.compat;

import android.os.Build;

import app.backend.ModernBackendFactory;
import app.legacy.LegacyBackendFactory;

public abstract class BackendHolder {
    public static final BackendFactory FACTORY = Build.VERSION.SDK_INT >= 24 ? new ModernBackendFactory(2) : new LegacyBackendFactory(3);
}
