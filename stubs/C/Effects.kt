// Stand-in: Compose effect results. DisposableEffectHandle undoes what its kind registered when
// disposed; RequestFocusAction (kind 18) requests focus and records it in the focus state.
package C

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat

class DisposableEffectHandle(@JvmField val owner: Any?, @JvmField val kind: Int, @JvmField val item: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            7 -> (item as MutableState<Any?>).value = null
            8 -> (owner as v.InfiniteTransition).animations.items.remove(item)
            9 -> (owner as v.Transition).transitions.remove(item)
            10 -> (item as v.Transition.DeferredAnimation).animation?.let { (owner as v.Transition).animations.remove(it) }
            11 -> (owner as v.Transition).animations.remove(item)
            12 -> {
                val holder = owner as z.WindowInsetsHolder
                val view = item as View
                holder.accessCounter--
                // The listeners go once the last registration for this holder is disposed.
                if (holder.accessCounter == 0) {
                    ViewCompat.setOnApplyWindowInsetsListener(view, null)
                    view.removeOnAttachStateChangeListener(holder.insetsListener)
                    ViewCompat.setWindowInsetsAnimationCallback(view, null)
                }
            }
        }
    }
}

class RequestFocusAction(@JvmField val focusRequester: a0.FocusRequester, @JvmField val kind: Int, @JvmField val state: MutableState<Any?>) : () -> Any? {
    override fun invoke(): Any? {
        val granted = focusRequester.requestFocus()
        if (granted) state.value = true
        return granted
    }
}
