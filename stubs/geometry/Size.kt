// Stand-in: Compose's geometry Size: width and height floats packed in a Long (width high 32 bits).
package geometry

class Size(@JvmField val packedValue: Long) {
    companion object {
        // Both halves NaN: no size given.
        const val UNSPECIFIED: Long = 0x7FC000007FC00000L

        @JvmStatic
        fun matches(a: Long, b: Long): Boolean = a == b
    }
}
