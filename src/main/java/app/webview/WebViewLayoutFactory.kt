/*
 * Builds the Android view tree for the web view. It takes a WebView from factory or creates a new
 * one, configures it, publishes it through webViewHolder, and wraps it in a FrameLayout with the
 * same layout params.
 */
package app.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class WebViewLayoutFactory(
    @JvmField val factory: Function1<Context, WebView?>?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val afterInit: Function1<WebView, Unit>,
    @JvmField val chromeClient: WebViewChromeClient,
    @JvmField val client: WebViewClientImpl,
    @JvmField val webViewHolder: MutableState<Any?>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val context = obj as Context
        val factory = this.factory
        var view: WebView? = null
        if (factory != null) {
            view = factory.invoke(context)
        }
        // A null factory and a factory that returns null both fall back to a new WebView for the
        // context.
        if (view == null) {
            view = WebView(context)
        }
        // afterInit runs before the clients are set, so any chrome client or web client it
        // installs is replaced by chromeClient and client.
        afterInit.invoke(view)
        view.setLayoutParams(ViewGroup.LayoutParams(width, height))
        view.setWebChromeClient(chromeClient)
        view.setWebViewClient(client)
        // The holder receives the view itself, not the FrameLayout that is returned.
        webViewHolder.value = view
        val layout = FrameLayout(context)
        layout.setLayoutParams(ViewGroup.LayoutParams(width, height))
        layout.addView(view)
        return layout
    }
}
