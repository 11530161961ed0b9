package prefetch;

/**
 * Stand-in for the prefetch handle given when there is nothing to prefetch with.
 */
public final class EmptyPrefetchHandle implements PrefetchHandle {
    public static final EmptyPrefetchHandle INSTANCE = new EmptyPrefetchHandle();

    private EmptyPrefetchHandle() {
    }
}
