/*
 * Collects state.eventFlow into an EventCollector built around view, and serves as the block that
 * WebViewState.bindView runs on the main dispatcher. Progress is kept in label: 0 means the first
 * run, and 1 means collection has started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.webview

import android.webkit.WebView
import coroutines.collect
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CollectEventsBlock(
    @JvmField val state: WebViewState,
    @JvmField val view: WebView,
    continuation: Continuation<Any?>?
) : K5.SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField var label = 0

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        return CollectEventsBlock(state, view, continuation)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        (create(scope, completion as Continuation<Any?>) as CollectEventsBlock).invokeSuspend(Unit)
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        // A label of 1 means collection has ended. A failed result is rethrown; otherwise the
        // block still throws, because collection is not expected to return normally. Any other
        // nonzero label throws IllegalStateException.
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a.Results.throwOnFailure(result)
            throw KotlinNothingValueException()
        }
        a.Results.throwOnFailure(result)
        val eventFlow = state.eventFlow
        val collector = EventCollector(view)
        // label is set before collect, so if collect suspends, the later resume takes the label 1
        // branch.
        this.label = 1
        eventFlow.collect(collector, this)
        return suspended
    }
}
