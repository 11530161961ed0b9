// Stand-in: the focus check: a focus state holds true while focused.
package w

import androidx.compose.runtime.MutableState

object FocusState {
    @JvmStatic
    fun isFocused(state: MutableState<Any?>): Boolean = state.value == true
}
