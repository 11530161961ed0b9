// Stand-in for Kotlin's Continuation as the deep-recursion continuation uses it: its context is an ExecutionContext.
package app.resume;

import kotlin.coroutines.Continuation;

public interface ResumeCallback extends Continuation<Object> {
    ExecutionContext getContext();
}
