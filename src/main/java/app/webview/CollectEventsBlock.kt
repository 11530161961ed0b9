@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.webview

import E5.v_2
import android.webkit.WebView

class CollectEventsBlock(
    @JvmField val state: WebViewState,
    @JvmField val view: WebView,
    continuation: I5.d_2?
) : K5.i_2(2, continuation), Q5.d_2 {
    @JvmField var label = 0

    override fun create(o: Any?, continuation: I5.d_2): I5.d_2 {
        return CollectEventsBlock(state, view, continuation)
    }

    /**
     * Each call runs a new copy bound to the given continuation.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        (create(o, o1 as I5.d_2) as CollectEventsBlock).invokeSuspend(v_2.a)
        return J5.a_2.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = J5.a_2.COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a.a_2.S(o)
            // Reaching label 1 means collect returned, which is not expected, so it throws.
            throw KotlinNothingValueException()
        }
        a.a_2.S(o)
        val eventFlow = state.eventFlow
        val collector = EventCollector(view)
        this.label = 1
        // The label is set before collecting so a resume takes the label 1 path.
        eventFlow.collect(collector, this)
        return suspended
    }
}
