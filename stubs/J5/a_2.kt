// Stand-in: the minified name of the coroutine intrinsics' suspended marker (the stdlib's own marker).
package J5

object a_2 {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
