// Stand-in: Compose's AndroidView: the factory builds the view once into the composer's host; later
// calls keep it and run update.
package M0

import android.view.View

@Suppress("UNCHECKED_CAST")
fun AndroidView(factory: (Any?) -> Any?, modifier: Any?, update: Any?, composer: M.Composer, changed: Int, defaults: Int) {
    // Unlike Compose's AndroidView, this one ignores modifier.
    val host = (composer as M.ComposerImpl).host
    val view = if (host.childCount == 0) (factory.invoke(host.context) as View).also { host.addView(it) } else host.getChildAt(0)
    (update as ((View) -> Unit)?)?.invoke(view)
}
