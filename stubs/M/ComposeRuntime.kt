// Stand-in: the Compose composer as minified in the webview code: k_2/z_2 are a small composer for
// one content call.
package M

import android.view.ViewGroup

interface k_2

// Composes into host: e remembers the last value it was asked about, x tells whether content is
// already there (so an unchanged call may skip), O keeps that content.
class z_2(@JvmField val host: ViewGroup) : k_2 {
    private var remembered: Any? = null
    private var hasRemembered = false
    @JvmField var skippedGroups = 0

    fun e(v: Any?): Boolean {
        val changed = !hasRemembered || remembered != v
        remembered = v
        hasRemembered = true
        return changed
    }

    fun x(): Boolean = host.childCount > 0

    fun O() {
        skippedGroups++
    }
}
