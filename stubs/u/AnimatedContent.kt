// Stand-in: Compose AnimatedContent types as minified: a z-index state, the per-state size map,
// the size-transform holder and the size transform itself.
package u

class q_2(@JvmField val c: runtime.ReadableState)

class g_2(@JvmField val d: MutableMap<Any?, runtime.ReadableState?>)

class f_2(@JvmField val y: runtime.ComposeState)

class J(@JvmField val b: (K0.i_2, K0.i_2) -> Any?)
