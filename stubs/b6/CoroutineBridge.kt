// Stand-in: kotlinx CoroutineScope and withContext under minified names; E runs withContext for a
// caller that holds an explicit continuation (hands on to kotlinx-coroutines).
package b6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext

typealias C_2 = kotlinx.coroutines.CoroutineScope

object D_2 {
    @JvmStatic
    fun E(cont: Continuation<Any?>, context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? =
        (suspend {
            withContext(context) {
                suspendCoroutineUninterceptedOrReturn<Any?> { c -> block.invoke(this, c) }
            }
        }).startCoroutineUninterceptedOrReturn(cont)
}
