// Stand-in: a producer holding the channel it sends to (the name is the minified build's).
package flows

class ActionBarHelper(@JvmField val channel: Any)
