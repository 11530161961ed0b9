// Stand-in: the Compose composer as the webview code calls it: a small composer for one content
// call.
package M

import android.view.ViewGroup

// changed remembers the last value it was asked about, skipping tells whether content is already
// there (so an unchanged call may skip), skipToGroupEnd keeps that content.
interface Composer {
    fun changed(value: Any?): Boolean

    val skipping: Boolean

    fun skipToGroupEnd()
}

// Composes into host.
class ComposerImpl(@JvmField val host: ViewGroup) : Composer {
    private var remembered: Any? = null
    private var hasRemembered = false
    @JvmField var skippedGroups = 0

    override fun changed(value: Any?): Boolean {
        val changed = !hasRemembered || remembered != value
        remembered = value
        hasRemembered = true
        return changed
    }

    /**
     * In Compose, skipping is true only when the current group has no pending changes; here it is
     * true whenever host already has a child view.
     */
    override val skipping: Boolean
        get() = host.childCount > 0

    override fun skipToGroupEnd() {
        skippedGroups++
    }
}
