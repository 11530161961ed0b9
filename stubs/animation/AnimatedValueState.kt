// Stand-in: an animated value whose current value is read through a state.
package animation

class AnimatedValueState(@JvmField val valueState: runtime.ReadableState)
