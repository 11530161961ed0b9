package app.webview

import M.z_2
import android.content.Context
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
        val boxScope = o as z.s_2
        val composer = o1 as M.k_2
        val changed = (o2 as Number).toInt()
        var dirty = changed
        // When bits 0xe are clear the caller gave no change state for boxScope, so the composer
        // compares it: 4 means changed, 2 means unchanged.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if ((composer as z_2).e(boxScope)) 4 else 2)
        }
        // Nothing changed and the composer may skip, so the previous content is kept.
        if ((dirty and 0x5b) == 18 && (composer as z_2).x()) {
            (composer as z_2).O()
        } else {
            val constraints = (boxScope as z.t_2).b
            // -1 fills a bounded dimension, -2 wraps an unbounded one.
            val width = if (K0.a_2.f(constraints)) -1 else -2
            val height = if (K0.a_2.e(constraints)) -1 else -2
            M0.m_2.a(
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
