/*
 * Runs as a two-argument suspend block that builds a snapshot flow from the three captured
 * functions through SelectionCombine. It collects that flow with a SelectionCollector that writes
 * into observer. label drives the resume state machine: 0 starts the collection, and 1 resumes
 * after collect suspended. create copies the captures with a new completion, and invoke builds
 * such a copy and starts it with a Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.ui.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import coroutines.collect
import foundation.SelectionCombine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SelectionFlowCollector(
    @JvmField val flow: () -> Any?,
    @JvmField val otherFlow: () -> Any?,
    @JvmField val thirdFlow: () -> Any?,
    @JvmField val observer: MutableState<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SelectionFlowCollector(flow, otherFlow, thirdFlow, observer, completion as Continuation<Any?>)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope as CoroutineScope, completion as Continuation<*>) as SelectionFlowCollector)
            .invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        // Any label other than 0 or 1 means resume arrived without a start, and that case is
        // rejected.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resume, getOrThrow rethrows any failure from the suspended collect; otherwise the
            // block finishes with Unit.
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val stream = snapshotFlow(SelectionCombine(flow, otherFlow, thirdFlow, 1))
            val collector = SelectionCollector(observer, 0)
            // label is set before collect so that a suspended call resumes into the state 1
            // branch.
            label = 1
            if (stream.collect(collector, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
