package transport;

import com.google.android.datatransport.Priority;

/**
 * Stand-in for a data-transport event: a payload and its priority.
 */
public class Event {
    public final Object payload;
    public final Priority priority;

    public Event(Object payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
