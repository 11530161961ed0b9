package callbacks;

import android.util.Log;

import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Stand-in for a data-transport schedule callback: told when an event has been scheduled, with the
 * failure if there was one, which it logs.
 */
public class TransportCallback implements TransportScheduleCallback {
    public final int kind;

    public TransportCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception error) {
        if (error != null) {
            Log.w("Transport", "Failed to schedule event", error);
        }
    }
}
