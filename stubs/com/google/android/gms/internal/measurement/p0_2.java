package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement task that logs one event: run by the client, it adds the event to
 * the client's events.
 */
public class p0_2 implements Runnable {
    public final g0_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean flag;

    public p0_2(g0_2 client, String origin, String name, Bundle params, boolean flag) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.flag = flag;
    }

    @Override
    public void run() {
        client.events.add(this);
    }
}
