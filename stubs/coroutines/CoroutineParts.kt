// Stand-in: kotlinx-coroutines under the names the merged library code uses (hands on to
// kotlinx-coroutines): scope, job, launch with a defaults mask, handing a failure to the context's
// exception handler, and withContext and Flow.collect for callers that hold an explicit continuation.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch

typealias CoroutineScopeHolder = CoroutineScope
typealias CancellableHolder = kotlinx.coroutines.Job

object CoroutineUtils {
    // mask bit 1 leaves the context empty, bit 2 the start at DEFAULT.
    @JvmStatic
    fun launch(scope: CoroutineScopeHolder, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, mask: Int): Any? =
        scope.launch(
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start],
            block
        )

    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun addSuppressed(context: CoroutineContext, failure: Throwable) = handleCoroutineException(context, failure)

    @JvmStatic
    fun withContext(cont: Continuation<Any?>, context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? =
        (suspend {
            kotlinx.coroutines.withContext(context) {
                suspendCoroutineUninterceptedOrReturn<Any?> { c -> block.invoke(this, c) }
            }
        }).startCoroutineUninterceptedOrReturn(cont)
}

@Suppress("UNCHECKED_CAST")
fun Flow<*>.collect(collector: Any?, cont: Continuation<*>): Any? =
    (suspend { (this as Flow<Any?>).collect(collector as FlowCollector<Any?>) })
        .startCoroutineUninterceptedOrReturn(cont as Continuation<Unit>)
