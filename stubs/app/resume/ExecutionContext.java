// Stand-in for Kotlin's CoroutineContext.
package app.resume;

import kotlin.coroutines.CoroutineContext;

public interface ExecutionContext extends CoroutineContext {
}
