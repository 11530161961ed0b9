// Stand-in: whether a selection state is active (holds true).
package selection

import androidx.compose.runtime.MutableState

object SelectionStates {
    @JvmStatic
    fun isActive(state: MutableState<Any?>): Boolean = state.value == true
}
