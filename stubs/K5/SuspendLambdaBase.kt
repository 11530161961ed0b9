// Stand-in: base of the compiled suspend blocks (the stdlib's SuspendLambda, which is internal):
// resumeWith runs invokeSuspend with the raw value or an a.Results.Failure and completes the caller
// unless the block suspended again.
package K5

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class SuspendLambdaBase(@JvmField val arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {

    override val context: CoroutineContext
        get() = completion!!.context

    open fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        // The stdlib resumes its chain of completions in a loop and releases the intercepted
        // continuation; this stub does a single direct completion call and skips the release.
        val outcome = try {
            val value = invokeSuspend(result.fold({ it }, { a.Results.Failure(it) }))
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}
