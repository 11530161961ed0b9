package transport;

import callbacks.TransportCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a data transport: it keeps the events scheduled on it in memory, sends nothing, and
 * tells the callback each event was scheduled.
 */
public class Transport {
    public final String name;
    public final Encoding encoding;
    public final Object transformer;
    public final List<Event> events = new ArrayList<>();

    public Transport(String name, Encoding encoding, Object transformer) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
    }

    public void schedule(Event event, TransportCallback callback) {
        events.add(event);
        callback.onSchedule(null);
    }
}
