// Stand-in for Kotlin's internal UNINITIALIZED_VALUE: the marker of a lazy value not computed yet.
package app.coroutines;

public final class Uninitialized {
    public static final Uninitialized INSTANCE = new Uninitialized();
}
