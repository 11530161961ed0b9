// Stand-in: Compose animation's spring() as minified; mask marks arguments left at their defaults.
package B3

object a_2 {
    const val DEFAULT_STIFFNESS = 1500f

    @JvmStatic
    fun g0(stiffness: Float, threshold: Any?, mask: Int): v.z_2 =
        v.z_2(if (mask and 1 != 0) DEFAULT_STIFFNESS else stiffness, if (mask and 2 != 0) null else threshold)
}
