// Stand-in: a read-only state whose value never changes (Compose UI's fixed boolean state).
package state

class FixedState(private val fixed: Boolean) : runtime.State {
    override val value: Any?
        get() = fixed
}
