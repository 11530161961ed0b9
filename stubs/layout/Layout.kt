// Stand-in: Compose layout placement: placeables that record where they were placed, a measure
// scope (density and layout direction) and the placement scope, which mirrors relative placement
// in right-to-left layouts.
package layout

import kotlin.math.roundToInt
import unit.DensityHolder
import unit.LayoutDir

class PlaceableHolder(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var zIndex = 0f
    @JvmField var withLayer = false
    @JvmField var placed = false
}

interface MeasurableHolder {
    fun parentData(): Any?
}

open class MeasureScopeHolder(@JvmField val density: Float, @JvmField val layoutDirection: LayoutDir) : DensityHolder {
    override fun roundToPx(dp: Float): Int = (dp * density).roundToInt()
}

class LayoutMeasureScope(@JvmField val layoutDirection: LayoutDir, @JvmField val parentWidth: Int) {
    companion object {
        @JvmStatic
        fun place(p: PlaceableHolder, x: Int, y: Int, zIndex: Float) {
            p.x = x
            p.y = y
            p.zIndex = zIndex
            p.placed = true
        }

        @JvmStatic
        fun placeRelative(scope: LayoutMeasureScope, p: PlaceableHolder, x: Int, y: Int) =
            place(p, if (scope.layoutDirection == LayoutDir.Rtl) scope.parentWidth - p.width - x else x, y, 0f)

        @JvmStatic
        fun placeRelativeWithLayer(scope: LayoutMeasureScope, p: PlaceableHolder, x: Int, y: Int) {
            placeRelative(scope, p, x, y)
            p.withLayer = true
        }
    }
}
