// Stand-in: Compose scrolling types as minified: nested-scroll logic (b = reverse direction) that
// hands a delta to its consumer, its scope, a pending-delta holder and a forwarded value.
package x

class e0_2

class x0_2(@JvmField val b: Boolean, private val consume: (e0_2, Long, Int) -> Long) {
    fun a(scope: e0_2, delta: Long, source: Int): Long = consume(scope, delta, source)
}

class Y0_2 {
    @JvmField var d = 0f
}

class b_2
