// Stand-in: the minified focus check: a focus state holds true while focused.
package w

import androidx.compose.runtime.MutableState

object L_2 {
    @JvmStatic
    fun c(state: MutableState<Any?>): Boolean = state.value == true
}
