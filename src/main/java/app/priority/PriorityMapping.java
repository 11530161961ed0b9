/*
 * Maps three Priority constants to the integers 0, 1 and 2 and back, built once in a static
 * initializer. The forward HashMap is filled first and then inverted into the SparseArray, so both
 * directions hold the same pairs. Lookups for a constant or number with no entry throw instead of
 * returning a default.
 */
package app.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/**
 * Maps each Priority to an integer value and back.
 */
public abstract class PriorityMapping {

    public static final SparseArray<Priority> valueToPriority = new SparseArray<Priority>();
    public static final HashMap<Priority, Integer> priorityToValue = new HashMap<Priority, Integer>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        for (Priority priority : priorityToValue.keySet()) {
            // HashMap key order is unspecified; SparseArray.append still keeps the keys sorted
            // when they arrive out of order.
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int priorityValue(Priority priority) {
        Integer value = priorityToValue.get(priority);
        // A Priority constant with no entry in the map throws IllegalStateException.
        if (value == null) { // means mapping is not complete
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority priorityFromValue(int value) {
        Priority priority = valueToPriority.get(value);
        // Only 0, 1 and 2 resolve; for example 2 gives HIGHEST, while 3 throws
        // IllegalArgumentException.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
