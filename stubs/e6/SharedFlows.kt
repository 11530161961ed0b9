// Stand-in: kotlinx MutableSharedFlow under minified names (hands on to kotlinx-coroutines); collect
// takes an explicit continuation, as the compiled coroutine bodies call it.
package e6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class Y_2(@JvmField val flow: MutableSharedFlow<Any?>) {
    suspend fun emit(value: Any?) = flow.emit(value)

    fun tryEmit(value: Any?): Boolean = flow.tryEmit(value)

    @Suppress("UNCHECKED_CAST")
    fun collect(collector: Any?, cont: Continuation<Any?>): Any? =
        (suspend { flow.collect(collector as FlowCollector<Any?>) }).startCoroutineUninterceptedOrReturn(cont)
}

object Z_2 {
    // mask marks the arguments left at their defaults (0, 0, SUSPEND).
    @JvmStatic
    fun b(replay: Int, extraBuffer: Int, overflow: Int, mask: Int): Y_2 = Y_2(
        MutableSharedFlow(
            if (mask and 1 != 0) 0 else replay,
            if (mask and 2 != 0) 0 else extraBuffer,
            if (mask and 4 != 0) BufferOverflow.SUSPEND else BufferOverflow.values()[overflow]
        )
    )
}
