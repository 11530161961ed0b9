// Stand-in: Compose's Offset accessors: x and y floats packed in a Long (x high 32 bits).
package geometry

object OffsetValue {
    @JvmStatic
    fun x(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic
    fun y(packed: Long): Float = Float.fromBits(packed.toInt())
}
