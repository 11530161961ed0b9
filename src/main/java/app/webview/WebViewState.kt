/*
 * Holds loading and error flags as Compose state, plus a shared event flow, and ties a WebView to
 * that flow through bindView. bindView keeps its progress in a BindViewContinuation frame and
 * switches to Dispatchers.Main through CoroutineUtils.withContext to run a CollectEventsBlock.
 * That block then collects eventFlow into the view's collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.webview

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import coroutines.CoroutineUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

class WebViewState(coroutineScope: CoroutineScope) {
    /**
     * With the default arguments, the flow has no replay, so events emitted while no collector is
     * active are not kept.
     */
    @JvmField val eventFlow: MutableSharedFlow<Any?> = MutableSharedFlow()
    @JvmField val isLoading: MutableState<Any?>
    @JvmField val hasError: MutableState<Any?>

    init {
        val initial = false
        val policy = structuralEqualityPolicy<Any?>()
        // Both flags start as false under structural equality, so writing an equal value does not
        // count as a change.
        isLoading = mutableStateOf(initial, policy)
        hasError = mutableStateOf(initial, policy)
    }

    // Collects eventFlow on the main dispatcher; never completes normally.
    fun bindView(view: WebView, continuation: Continuation<Any?>) {
        val frame: BindViewContinuation
        // An existing frame is reused only when the sign bit of its label is set. Clearing the bit
        // restores the stored step, so Int.MIN_VALUE plus 1 becomes 1.
        if (continuation is BindViewContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = BindViewContinuation(this, continuation)
        }
        val result = frame.result
        val suspended = COROUTINE_SUSPENDED
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a.Results.throwOnFailure(result)
        } else {
            a.Results.throwOnFailure(result)
            val dispatcher = Dispatchers.Main
            val block = CollectEventsBlock(this, view, null)
            frame.label = 1
            // If withContext suspends, bindView returns now and re-enters later with label 1 to
            // check the result.
            if (CoroutineUtils.withContext(frame, dispatcher, block) === suspended) {
                return
            }
        }
        // Reaching this line means the collection ended without suspending or failing, which the
        // function treats as impossible.
        throw KotlinNothingValueException()
    }
}
