/*
 * An Error that carries a message and, optionally, a cause.
 */
package app.coroutines;

public final class InitError extends Error {
    public InitError(String str) {
        super(str);
    }

    public InitError(String str, Throwable th) {
        super(str, th);
    }
}
