// Stand-in: Compose animation's spring(); mask marks arguments left at their defaults.
package B3

object Spring {
    const val StiffnessMedium = 1500f
}

/**
 * Compose's spring also takes a damping ratio, with no bounce by default; this one takes none.
 */
fun spring(stiffness: Float, visibilityThreshold: Any?, mask: Int): v.SpringSpec =
    v.SpringSpec(if (mask and 1 != 0) Spring.StiffnessMedium else stiffness, if (mask and 2 != 0) null else visibilityThreshold)
