// Stand-in: library parts merged into app.ui.text: lazy-list scroll, the scroll-to-item block,
// the drawer's dismiss action, dispose results, a selection session and the flow collector.
package app.ui.text

import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backhandler.BackCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import material.StateHolder
import navigation.NavRouteEntry
import navigation.NavigatorBase

interface LazyListStateHolder {
    fun itemCount(): Int
}

interface LazyListScrollScope {
    suspend fun scrollToItem(index: Int)
}

class ScrollToItemLambda(
    @JvmField val scroll: LazyListScrollScope,
    @JvmField val index: Int,
    completion: kotlin.coroutines.Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scroll.scrollToItem(index)
}

// Kind 4: the drawer's dismiss; closes it in the scope and reports the action handled.
class ActionSpec(@JvmField val stateHolder: StateHolder, @JvmField val kind: Int, @JvmField val scope: CoroutineScope) : () -> Boolean {
    override fun invoke(): Boolean {
        scope.launch { stateHolder.close() }
        return true
    }
}

// Kind 4 (entries state, navigator): marks the entries' transitions complete. Kind 5 (fragment,
// manager): removes the fragment unless the manager has saved its state.
class DisposeAction(@JvmField val a: Any?, @JvmField val kind: Int, @JvmField val b: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun dispose() {
        when (kind) {
            4 -> for (entry in (a as MutableState<Any?>).value as List<NavRouteEntry>) {
                (b as NavigatorBase).state().markTransitionComplete(entry)
            }
            5 -> {
                val manager = b as FragmentManager?
                if (a != null && manager != null && !manager.isStateSaved) {
                    manager.beginTransaction().remove(a as Fragment).commitNow()
                }
            }
        }
    }
}

// Kind 10: removes the back callback. Kind 13: clears the stored session.
class DisposableHandle(@JvmField val kind: Int, @JvmField val target: Any?) {
    fun dispose() {
        when (kind) {
            10 -> (target as BackCallback).remove()
            13 -> (target as MutableState<Any?>).value = null
        }
    }
}

class SessionHandle {
    @JvmField var active = false

    fun activate() {
        active = true
    }
}

class SelectionCollector(@JvmField val observer: MutableState<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        observer.value = value
    }
}
