// Stand-in: Compose AnimatedContent types as minified: a z-index state, the per-state size map,
// the size-transform holder and the size transform itself.
package u

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class q_2(@JvmField val c: State<Any?>)

class g_2(@JvmField val d: MutableMap<Any?, State<Any?>?>)

class f_2(@JvmField val y: MutableState<Any?>)

class J(@JvmField val b: (K0.IntSize, K0.IntSize) -> Any?)
