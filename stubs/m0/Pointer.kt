// Stand-in: Compose pointer-interop types: the interop filter with its touch handler, the input
// filter's dispatch state it records, and a holder forwarding values to its receiver.
package m0

import android.view.MotionEvent

class PointerInteropFilter(@JvmField val onTouchEvent: (MotionEvent) -> Any?)

class PointerInputFilter {
    @JvmField var state = 0
}

fun interface Receiver {
    fun m(v: x.b_2)
}

class h(@JvmField val a_3: Receiver)
