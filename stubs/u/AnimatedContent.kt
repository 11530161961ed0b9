// Stand-in: Compose AnimatedContent types: the content transform (its z-index state), the
// transition scope's per-state size map, the size modifier holding the size-transform state and
// the size transform itself.
package u

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ContentTransform(@JvmField val targetContentZIndex: State<Any?>)

class AnimatedContentTransitionScopeImpl(@JvmField val targetSizeMap: MutableMap<Any?, State<Any?>?>)

class SizeModifier(@JvmField val sizeTransform: MutableState<Any?>)

class SizeTransformImpl(@JvmField val sizeAnimationSpec: (K0.IntSize, K0.IntSize) -> Any?)
