// Stand-in: Compose's Placeable and placement scope as minified; placing records the position.
package p0

class N_2 {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var zIndex = 0f
}

object M_2 {
    @JvmStatic
    fun b(placeable: N_2, x: Int, y: Int, zIndex: Float) {
        placeable.x = x
        placeable.y = y
        placeable.zIndex = zIndex
    }
}
