// Stand-in: Compose graphics Path and Brush: an Android path, and a solid colour brush.
package c0

class AndroidPath(@JvmField val path: android.graphics.Path)

/**
 * Compose's SolidColor holds a 64-bit Color value, not an Int.
 */
open class SolidColor(@JvmField val color: Int)
