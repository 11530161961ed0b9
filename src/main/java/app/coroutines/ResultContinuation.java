/*
 * A continuation with an empty coroutine context. Its resumeWith clears delegate and stores the
 * resumed outcome in result; value and block are simply held here.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ResultContinuation implements Continuation<Object> {
    public Continuation<Object> delegate;
    public Object result;
    public Object value;
    public Function3<Object, Object, Object, Object> block;

    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
