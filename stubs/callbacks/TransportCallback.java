package callbacks;

import android.util.Log;

/**
 * Stand-in for a data-transport schedule callback: told when an event has been scheduled, with the
 * failure if there was one, which it logs.
 */
public class TransportCallback {
    public final int kind;

    public TransportCallback(int kind) {
        this.kind = kind;
    }

    public void onSchedule(Exception error) {
        if (error != null) {
            Log.w("Transport", "Failed to schedule event", error);
        }
    }
}
