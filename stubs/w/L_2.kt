// Stand-in: the minified focus check: a focus state holds true while focused.
package w

object L_2 {
    @JvmStatic
    fun c(state: M.d0_2): Boolean = state.value == true
}
