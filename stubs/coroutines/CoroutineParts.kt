// Stand-in: kotlinx-coroutines under the names the merged library code uses (hands on to
// kotlinx-coroutines): scope, job, launch with a defaults mask, and handing a failure to the
// context's exception handler.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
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
}
