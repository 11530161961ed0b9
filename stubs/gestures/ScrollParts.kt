// Stand-in: Compose scroll state direction and the scroll scope that consumes pixels.
package gestures

class ScrollStateHolder(@JvmField val reverse: Boolean)

fun interface ScrollerHolder {
    // Returns the pixels consumed.
    fun scrollBy(pixels: Float): Float
}
