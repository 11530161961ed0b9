// Stand-in: an animated value whose current value is read through a state.
package animation

import androidx.compose.runtime.State

class AnimatedValueState(@JvmField val valueState: State<Any?>)
