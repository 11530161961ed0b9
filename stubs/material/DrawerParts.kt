// Stand-in: Compose material drawer shapes: open/closed value, the drawer state whose source holds
// the current value, and the badge spacings (dp).
package material

import androidx.compose.runtime.MutableState

enum class OpenState { Open, Closed }

class AnchoredSource(@JvmField val currentValue: MutableState<Any?>)

class StateHolder(@JvmField val source: AnchoredSource) {
    suspend fun close() {
        // Sets Closed at once; Compose's drawer state animates there first.
        source.currentValue.value = OpenState.Closed
    }
}

object IconSpacing {
    const val START = 4f
    const val BIG = 8f
    const val SMALL = 4f
}
