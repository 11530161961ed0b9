package prefetch;

/**
 * Stand-in for Compose's lazy-layout prefetch handle: what scheduling a prefetch returns.
 */
public interface PrefetchHandle {
}
