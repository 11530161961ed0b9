// Stand-in: Compose's Placeable and placement scope; placing records the position.
package p0

class Placeable {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var zIndex = 0f
}

object PlacementScope {
    @JvmStatic
    fun place(placeable: Placeable, x: Int, y: Int, zIndex: Float) {
        placeable.x = x
        placeable.y = y
        placeable.zIndex = zIndex
    }
}
