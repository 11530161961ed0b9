// Stand-in: Compose's DrawStyle with its Fill and Stroke(width, miter, join, cap) forms.
package drawing

abstract class DrawStyle

class Fill private constructor() : DrawStyle() {
    companion object {
        @JvmField
        val INSTANCE = Fill()
    }
}

/**
 * Holds no path effect and takes join before cap, where Compose's Stroke takes cap first and also
 * has a path effect.
 */
class Stroke(@JvmField val width: Float, @JvmField val miter: Float, @JvmField val join: Int, @JvmField val cap: Int) : DrawStyle()
