// Stand-in: the WebView library parts the webview code names (web clients that keep WebViewState's
// flags, the event collector that acts on the WebView, bindView's continuation frame).
package app.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

open class WebViewChromeClient(@JvmField val state: WebViewState) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress >= 100) state.isLoading.value = false
    }
}

open class WebViewClientImpl(@JvmField val state: WebViewState) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.isLoading.value = true
        state.hasError.value = false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.isLoading.value = false
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        state.hasError.value = true
    }
}

// Events sent through WebViewState.eventFlow; a String event loads that URL.
enum class WebViewEvent { BACK, FORWARD, RELOAD, STOP_LOADING }

class EventCollector(@JvmField val view: WebView) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            WebViewEvent.BACK -> if (view.canGoBack()) view.goBack()
            WebViewEvent.FORWARD -> if (view.canGoForward()) view.goForward()
            WebViewEvent.RELOAD -> view.reload()
            WebViewEvent.STOP_LOADING -> view.stopLoading()
            is String -> view.loadUrl(value)
        }
    }
}

// bindView's frame. Its caller only resumes it when the collection ended, which bindView never
// does normally, so a resume rethrows the failure or reports the unexpected return.
class BindViewContinuation(@JvmField val state: WebViewState, completion: Continuation<Any?>) : K5.SuspendLambdaBase(0, completion) {
    @JvmField var label = 0
    @JvmField var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        a.Results.throwOnFailure(result)
        throw IllegalStateException("bindView returned")
    }
}
