// Stand-in: Compose graphics shapes: a graphics layer's scale/alpha/transform origin, a clip value
// holder, an Android path with its reusable matrix, and an empty-path factory.
package graphics

import android.graphics.Matrix
import android.graphics.Path

interface GraphicsLayerScopeHolder

/**
 * The packed transform origin starts at 0L, both halves 0f, the top-left corner, where Compose's
 * graphics layer starts with its origin at the center.
 */
class GraphicsLayerImpl : GraphicsLayerScopeHolder {
    @JvmField var alpha = 1f
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    // Packed transform origin.
    @JvmField var clip = 0L
}

class ClipHolder(@JvmField val value: Long)

class PathWrapper(@JvmField val path: Path) {
    @JvmField val matrix = Matrix()
}

object TextPathHolder {
    @JvmStatic
    fun empty(): PathWrapper = PathWrapper(Path())
}
