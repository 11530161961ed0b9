package deferred;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' deferred lifecycle helper: actions wait in pendingActions
 * until a delegate is handed to it.
 */
public class DeferredHelper {
    public Object delegate;
    public final List<Runnable> pendingActions = new ArrayList<>();
    public Object savedState;
}
