// Stand-in: whether a selection state is active (holds true).
package selection

object SelectionStates {
    @JvmStatic
    fun isActive(state: runtime.ComposeState): Boolean = state.value == true
}
