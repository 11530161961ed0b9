// Stand-in: a holder of the coroutine context a channel operation runs in.
package contexts

class ContextHolder(@JvmField val context: kotlin.coroutines.CoroutineContext)
