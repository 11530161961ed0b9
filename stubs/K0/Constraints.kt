// Stand-in: Compose layout constraints and IntSize. Constraints here pack maxWidth in the high 32
// bits and maxHeight in the low 32; Int.MAX_VALUE means unbounded.
package K0

/**
 * Compose's Constraints also holds the minimum width and height, in a different bit layout; these
 * checks read only the maxima.
 */
object Constraints {
    @JvmStatic
    fun hasBoundedWidth(constraints: Long): Boolean = (constraints ushr 32).toInt() != Int.MAX_VALUE

    @JvmStatic
    fun hasBoundedHeight(constraints: Long): Boolean = constraints.toInt() != Int.MAX_VALUE
}

class IntSize(@JvmField val packedValue: Long)
