package transportruntime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-transport runtime's transport: it keeps the events sent or scheduled on it
 * in memory, sends nothing, and tells the callback each event was scheduled.
 */
public class TransportImpl<T> implements Transport<T> {
    public final String name;
    public final Encoding encoding;
    public final Object transformer;
    public final List<Event<T>> events = new ArrayList<>();

    public TransportImpl(String name, Encoding encoding, Object transformer) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
    }

    @Override
    public void send(Event<T> event) {
        events.add(event);
    }

    @Override
    public void schedule(Event<T> event, TransportScheduleCallback callback) {
        events.add(event);
        // The callback runs on the caller's thread before schedule returns and never gets an
        // error; the runtime calls it later, from its executor.
        callback.onSchedule(null);
    }
}
