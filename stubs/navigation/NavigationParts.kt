// Stand-in: androidx.navigation's back-stack entry, navigator and navigator state (the entries whose
// transition is still running).
package navigation

class NavRouteEntry

class NavigatorState {
    @JvmField val transitionsInProgress: MutableSet<NavRouteEntry> = LinkedHashSet()

    fun markTransitionComplete(entry: NavRouteEntry) {
        transitionsInProgress.remove(entry)
    }
}

abstract class NavigatorBase {
    private val state = NavigatorState()

    fun state(): NavigatorState = state
}
