// Stand-in: Compose's Offset as minified: two floats packed in a Long (x high 32 bits, y low 32).
package b0

class c_2(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun i(v: Long, factor: Float): Long {
            val x = Float.fromBits((v ushr 32).toInt()) * factor
            val y = Float.fromBits(v.toInt()) * factor
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }
}
