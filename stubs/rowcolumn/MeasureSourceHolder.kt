// Stand-in: Compose Row/Column measure data: children, their measurables, default cross alignment
// and orientation (1 = horizontal, so the cross size is the height).
package rowcolumn

import layout.PlaceableHolder

class MeasureSourceHolder(
    @JvmField val placeables: Any,
    @JvmField val measurables: Any,
    @JvmField val defaultAlignment: Any,
    @JvmField val orientation: Int
) {
    fun crossSizeOf(p: PlaceableHolder): Int = if (orientation == 1) p.height else p.width
}
