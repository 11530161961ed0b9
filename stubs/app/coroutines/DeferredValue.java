// Stand-in for Kotlin's Lazy as the lazy value uses it: a value computed on first read.
package app.coroutines;

public interface DeferredValue {
    Object getValue();
}
