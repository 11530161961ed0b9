// Stand-in: Compose's Path.addPath on Android paths.
package paths

import graphics.PathWrapper

object PathOps {
    @JvmStatic
    fun addPath(dst: PathWrapper, src: PathWrapper) = dst.path.addPath(src.path)
}
