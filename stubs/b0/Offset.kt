// Stand-in: Compose's Offset: two floats packed in a Long (x high 32 bits, y low 32).
package b0

class Offset(@JvmField val packedValue: Long) {
    companion object {
        @JvmStatic
        fun times(v: Long, factor: Float): Long {
            val x = Float.fromBits((v ushr 32).toInt()) * factor
            val y = Float.fromBits(v.toInt()) * factor
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }
}
