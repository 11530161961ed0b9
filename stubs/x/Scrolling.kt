// Stand-in: Compose scrolling types: the scrolling logic (reverse direction) that dispatches a
// delta from its scroll scope to its consumer, the scope, a pending-delta holder and a forwarded
// value.
package x

class ScrollScope

class ScrollingLogic(@JvmField val reverseDirection: Boolean, private val consume: (ScrollScope, Long, Int) -> Long) {
    fun dispatchScroll(scope: ScrollScope, delta: Long, source: Int): Long = consume(scope, delta, source)
}

class Y0_2 {
    @JvmField var d = 0f
}

class b_2
