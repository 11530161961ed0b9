package com.google.android.gms.internal.measurement;

import events.EventListener;

/**
 * Stand-in for the wrapper a measurement event listener is registered under.
 */
public class EventListenerWrapper {
    public final EventListener listener;

    public EventListenerWrapper(EventListener listener) {
        this.listener = listener;
    }
}
