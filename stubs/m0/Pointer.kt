// Stand-in: Compose pointer-interop types as minified: the touch handler, the dispatch state it
// records, and a holder forwarding values to its receiver.
package m0

import android.view.MotionEvent

class u_2(@JvmField val x: (MotionEvent) -> Any?)

class t_2 {
    @JvmField var y = 0
}

fun interface Receiver {
    fun m(v: x.b_2)
}

class h(@JvmField val a_3: Receiver)
