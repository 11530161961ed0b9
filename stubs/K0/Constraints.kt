// Stand-in: Compose layout constraints and IntSize as minified. Constraints here pack maxWidth in the
// high 32 bits and maxHeight in the low 32; Int.MAX_VALUE means unbounded.
package K0

object a_2 {
    @JvmStatic
    fun f(constraints: Long): Boolean = (constraints ushr 32).toInt() != Int.MAX_VALUE

    @JvmStatic
    fun e(constraints: Long): Boolean = constraints.toInt() != Int.MAX_VALUE
}

class i_2(@JvmField val a: Long)
