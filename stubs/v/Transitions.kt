// Stand-in: Compose animation transition types as minified (transition scope, spring spec, child
// transitions and animations, animation frames) holding what the webview callbacks read and write.
package v

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

open class z_2(@JvmField val stiffness: Float, @JvmField val threshold: Any?)

class d0_2(private val initial: Any?, private val target: Any?) {
    fun a(): Any? = initial
    fun c(): Any? = target
}

class E_2

class AnimationRegistry {
    @JvmField val animations = ArrayList<E_2>()
    fun b(animation: E_2) {
        animations.add(animation)
    }
}

class H_2(@JvmField val a: AnimationRegistry, @JvmField val b: MutableState<Any?>)

class j_2(@JvmField val e: State<Any?>, @JvmField val f: Any?)

class l0_2(@JvmField val b: (Any?) -> Any?)

class f0_2

class c0_2(@JvmField val a: f0_2?)

class i0_2 {
    @JvmField val i: MutableList<i0_2> = ArrayList()
    @JvmField val h_2: MutableList<f0_2> = ArrayList()
}
