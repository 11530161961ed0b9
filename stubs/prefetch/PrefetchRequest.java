package prefetch;

/**
 * Stand-in for a queued lazy-layout prefetch request (time and kind as given when it was
 * scheduled); prefetched once the prefetcher has run it.
 */
public class PrefetchRequest implements PrefetchHandle {
    public final long time;
    public final int kind;
    public boolean prefetched;

    public PrefetchRequest(long time, int kind) {
        this.time = time;
        this.kind = kind;
    }
}
