// Stand-in: Compose effect results as minified. S_2 undoes what its kind registered when disposed;
// I_2 (kind 18) requests focus and records it in the focus state.
package C

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat

class S_2(@JvmField val a: Any?, @JvmField val kind: Int, @JvmField val b: Any?) {
    fun dispose() {
        when (kind) {
            7 -> (b as MutableState<Any?>).value = null
            8 -> (a as v.H_2).a.animations.remove(b)
            9 -> (a as v.i0_2).i.remove(b)
            10 -> (b as v.c0_2).a?.let { (a as v.i0_2).h_2.remove(it) }
            11 -> (a as v.i0_2).h_2.remove(b)
            12 -> {
                val holder = a as z.WindowInsetsHolder
                val view = b as View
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

class I_2(@JvmField val callbacks: a0.m_2, @JvmField val kind: Int, @JvmField val state: MutableState<Any?>) : () -> Any? {
    override fun invoke(): Any? {
        val granted = callbacks.a()
        if (granted) state.value = true
        return granted
    }
}
