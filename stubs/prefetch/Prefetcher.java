package prefetch;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Compose's Android prefetch scheduler: posted to its view while requests wait
 * (scheduled), it runs every queued request and empties the queue.
 */
public class Prefetcher implements Runnable {
    public final List<PrefetchRequest> requests = new ArrayList<>();
    public boolean scheduled;
    public final View view;

    public Prefetcher(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs all requests at once; Compose's scheduler stops at each frame's deadline.
        for (PrefetchRequest request : requests) {
            request.prefetched = true;
        }
        requests.clear();
        scheduled = false;
    }
}
