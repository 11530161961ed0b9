// Stand-in: Compose animation transition types (spring spec, transition segment, infinite
// transition with its animations, animation scope and converter, transition with its child
// transitions, animations and deferred animations) holding what the webview callbacks read and write.
package v

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

open class SpringSpec(@JvmField val stiffness: Float, @JvmField val visibilityThreshold: Any?)

class Segment(@JvmField val initialState: Any?, @JvmField val targetState: Any?)

class AnimationRegistry {
    @JvmField val items = ArrayList<InfiniteTransition.TransitionAnimationState>()
    fun add(animation: InfiniteTransition.TransitionAnimationState) {
        items.add(animation)
    }
}

class InfiniteTransition(@JvmField val animations: AnimationRegistry, @JvmField val refreshChildNeeded: MutableState<Any?>) {
    class TransitionAnimationState
}

class AnimationScope(@JvmField val valueState: State<Any?>, @JvmField val velocityVector: Any?)

class TwoWayConverter(@JvmField val convertFromVector: (Any?) -> Any?)

class Transition {
    @JvmField val transitions: MutableList<Transition> = ArrayList()
    @JvmField val animations: MutableList<TransitionAnimationState> = ArrayList()

    class TransitionAnimationState

    class DeferredAnimation(@JvmField val animation: TransitionAnimationState?)
}
