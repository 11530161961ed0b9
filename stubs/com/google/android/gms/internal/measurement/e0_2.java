package com.google.android.gms.internal.measurement;

import events.EventListener;

/**
 * Stand-in for the wrapper a measurement event listener is registered under.
 */
public class e0_2 {
    public final EventListener listener;

    public e0_2(EventListener listener) {
        this.listener = listener;
    }
}
