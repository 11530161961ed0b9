// Stand-in: kotlinx-coroutines' withContext and Flow.collect for callers that hold an explicit
// continuation, as the compiled coroutine bodies call them (hands on to kotlinx-coroutines).
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object CoroutineUtils {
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
