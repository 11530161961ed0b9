/*
 * Hosts the web view inside a BoxWithConstraints content slot. It reads the incoming constraints,
 * picks layout sizes from them, and passes a WebViewLayoutFactory carrying all its captured fields
 * to AndroidView.
 */
package app.webview

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class WebViewBoxContent(
    @JvmField val factory: Function1<Context, WebView?>?,
    @JvmField val afterInit: Function1<WebView, Unit>,
    @JvmField val chromeClient: WebViewChromeClient,
    @JvmField val client: WebViewClientImpl,
    @JvmField val webViewHolder: MutableState<Any?>
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val boxScope = o as z.BoxWithConstraintsScope
        val composer = o1 as M.Composer
        val changed = (o2 as Number).toInt()
        var dirty = changed
        // When changed has no bits under mask 0xe, dirty gains 4 if the composer reports that
        // boxScope changed, and 2 otherwise.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.changed(boxScope)) 4 else 2)
        }
        // Skipping needs dirty and 0x5b to equal exactly 18. For example, changed 16 with an
        // unchanged boxScope gives dirty 16 or 2, which is 18, so the group is skipped while the
        // composer is skipping.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val constraints = (boxScope as z.BoxWithConstraintsScopeImpl).constraints
            // A bounded dimension is filled, an unbounded one wrapped.
            val width = if (K0.Constraints.hasBoundedWidth(constraints)) MATCH_PARENT else WRAP_CONTENT
            // For example, a bounded width with an unbounded height gives MATCH_PARENT by
            // WRAP_CONTENT.
            val height = if (K0.Constraints.hasBoundedHeight(constraints)) MATCH_PARENT else WRAP_CONTENT
            M0.AndroidView(
                WebViewLayoutFactory(factory, width, height, afterInit, chromeClient, client, webViewHolder),
                null,
                null,
                composer,
                0,
                6
            )
        }
        return Unit
    }
}
