package com.google.android.gms.internal.measurement;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google measurement client behind Firebase analytics: it runs the tasks handed
 * to it on the calling thread, keeps the logged events in memory and sends nothing.
 */
public class MeasurementClient {
    /** Log tag. */
    public final String a = "FA";
    /** Registered event listeners, each paired with its wrapper; also the lock for registering. */
    public final List<Pair<Object, Object>> e = new ArrayList<>();
    /** The measurement service once connected; none unless one is set. */
    public MeasurementService h;
    /** Events logged so far, oldest first. */
    public final List<LogEventTask> events = new ArrayList<>();

    public void runTask(Runnable task) {
        task.run();
    }
}
