// Stand-in: Compose's AndroidView as minified: the factory builds the view once into the composer's
// host; later calls keep it and run update.
package M0

import android.view.View

object m_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(factory: (Any?) -> Any?, modifier: Any?, update: Any?, composer: M.k_2, changed: Int, defaults: Int) {
        val host = (composer as M.z_2).host
        val view = if (host.childCount == 0) (factory.invoke(host.context) as View).also { host.addView(it) } else host.getChildAt(0)
        (update as ((View) -> Unit)?)?.invoke(view)
    }
}
