// Stand-in: Compose graphics Path and Brush as minified: an Android path, and a solid colour brush.
package c0

class f_2(@JvmField val path: android.graphics.Path)

open class l_2(@JvmField val color: Int)
