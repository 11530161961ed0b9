// Stand-in: a read-only state whose value never changes (Compose UI's fixed boolean state).
package state

import androidx.compose.runtime.State

class FixedState(private val fixed: Boolean) : State<Any?> {
    override val value: Any?
        get() = fixed
}
