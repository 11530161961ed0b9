// Stand-in: Compose's cross-axis alignment of a Row/Column child within the free space.
package alignment

abstract class CrossAlignment {
    abstract fun align(size: Int, layoutDirection: unit.LayoutDir, placeable: layout.PlaceableHolder): Int
}
