/*
 * Holds a value computed by the initializer on the first getValue call and published with a
 * compare-and-set on the field y. y starts at the Uninitialized.INSTANCE marker.
 */
package app.coroutines;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LazyValue implements Lazy<Object>, Serializable {
    /**
     * Bound to the field by its name string, so renaming y makes class initialisation fail.
     */
    public static final AtomicReferenceFieldUpdater<LazyValue, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "y");
    public volatile Function0<Object> initializer;
    public volatile Object y = Uninitialized.INSTANCE;

    public final Object getValue() {
        Object obj = this.y;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        Function0<Object> function = this.initializer;
        // Racing threads may each run the initializer, but only the first successful swap is kept.
        // The winner then clears initializer, and losing threads return the winner's value.
        if (function != null) {
            Object invoke = function.invoke();
            AtomicReferenceFieldUpdater<LazyValue, Object> updater = VALUE_UPDATER;
            do {
                if (updater.compareAndSet(this, uninitialized, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.y;
    }

    public final boolean isInitialized() {
        return this.y != Uninitialized.INSTANCE;
    }

    public final String toString() {
        if (this.y != Uninitialized.INSTANCE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
