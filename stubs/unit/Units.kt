// Stand-in: Compose unit types: layout direction, density (dp to px) and a packed IntOffset.
package unit

enum class LayoutDir { Ltr, Rtl }

interface DensityHolder {
    fun roundToPx(dp: Float): Int
}

// x in the high 32 bits, y in the low 32.
class OffsetHolder(@JvmField val packedValue: Long)
