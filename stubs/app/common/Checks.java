// Stand-in for Play services' Preconditions.checkNotNull.
package app.common;

import java.util.Objects;

public final class Checks {
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
