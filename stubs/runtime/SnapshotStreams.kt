// Stand-in: Compose's snapshotFlow (hands on to androidx.compose.runtime) with a collect that takes
// an explicit continuation, as the compiled coroutine bodies call it.
package runtime

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object SnapshotStreams {
    @JvmStatic
    fun snapshotFlow(block: () -> Any?): Stream = Stream(androidx.compose.runtime.snapshotFlow(block))

    // Lets callers that hold an explicit continuation collect the flow.
    class Stream(@JvmField val flow: Flow<Any?>) {
        @Suppress("UNCHECKED_CAST")
        fun collect(collector: Any?, cont: Continuation<*>): Any? =
            (suspend { flow.collect(collector as FlowCollector<Any?>) })
                .startCoroutineUninterceptedOrReturn(cont as Continuation<Unit>)
    }
}
