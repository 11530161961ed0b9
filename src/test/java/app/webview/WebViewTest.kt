/*
 * Robolectric tests for the web view wiring. A factory builds a FrameLayout around a WebView and
 * publishes the WebView through a state holder, and a box content lambda composes that layout
 * once. A state object's bindView suspends while it loads the URLs emitted on its event flow.
 * WebViewCallbackDispatcher is one callback type that takes a receiver, an integer kind and an
 * argument, and acts according to the kind. Each test builds these collaborators by hand, invokes
 * the callback directly and then checks how the collaborators changed. Work posted to the main
 * looper runs only when idle() is called, so the coroutine test alternates emitting, idling and
 * asserting.
 */
package app.webview

import android.app.Application
import android.graphics.*
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Holders use structural equality, so writing a value equal to the current one is not a
     * change; tests read .value after the code under test has written it.
     */
    private fun st(value: Any?) = mutableStateOf(value, structuralEqualityPolicy())
    /**
     * Puts the raw IEEE bits of px in the high 32 bits and of py in the low 32. The mask matters
     * for negative y: -5f has its sign bit set, so widening it to Long without the mask would
     * sign-extend and overwrite the x half.
     */
    private fun pack(px: Float, py: Float) = (px.toRawBits().toLong() shl 32) or (py.toRawBits().toLong() and 0xFFFFFFFFL)
    /**
     * Runs every task queued on the main looper, so work posted by the code under test has
     * happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Unconfined runs launched coroutines at once in the calling thread up to their first
     * suspension, so this shared state needs no idling.
     */
    private val state = WebViewState(CoroutineScope(Dispatchers.Unconfined))

    @Test
    fun factoryWrapsTheWebViewAndHandsItToTheHolder() {
        // The holder starts empty; the factory must be what fills it.
        val holder = st(null)
        var initialised: WebView? = null
        // -1 and -2 equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the two sizes
        // can be told apart in the assertion at the end.
        val layout = WebViewLayoutFactory(null, -1, -2, { web: WebView -> initialised = web }, WebViewChromeClient(state), WebViewClientImpl(state), holder)
            .invoke(context) as FrameLayout
        val web = layout.getChildAt(0) as WebView
        assertSame(web, holder.value)
        assertSame(web, initialised)
        // Both the wrapper and the WebView inside it must carry the same two sizes.
        for (view in listOf(layout, web)) assertEquals(listOf(-1, -2), listOf(view.layoutParams.width, view.layoutParams.height))
    }

    @Test
    fun boxContentComposesTheWebViewOnceSizedByItsConstraints() {
        val host = FrameLayout(context)
        val composer = M.ComposerImpl(host)
        // The packed constraints hold 500 in the high 32 bits and Int.MAX_VALUE in the low 32
        // bits.
        val scope = z.BoxWithConstraintsScopeImpl((500L shl 32) or Int.MAX_VALUE.toLong())
        val content = WebViewBoxContent(null, { _: WebView -> }, WebViewChromeClient(state), WebViewClientImpl(state), st(null))
        content.invoke(scope, composer, 0x10)
        // A second invocation with the same scope and composer must add no second child; the
        // single skipped group shows the second pass reused the first.
        content.invoke(scope, composer, 0x10)
        assertEquals(1, host.childCount)
        assertEquals(listOf(-1, -2), host.getChildAt(0).layoutParams.let { listOf(it.width, it.height) })
        assertEquals(1, composer.skippedGroups)
    }

    @Test
    fun boundViewFollowsTheEventStreamUntilCancelled() {
        val scope = CoroutineScope(Dispatchers.Main)
        val bound = WebViewState(scope)
        val web = WebView(context)
        // The raw continuation is handed to bindView and COROUTINE_SUSPENDED is returned, so the
        // job stays suspended until bindView's own work resumes or ends it.
        val job = scope.launch {
            suspendCoroutineUninterceptedOrReturn<Unit> { c -> bound.bindView(web, c as Continuation<Any?>); COROUTINE_SUSPENDED }
        }
        // Lets the launched coroutine reach bindView and start collecting before anything is
        // emitted.
        idle()
        scope.launch { bound.eventFlow.emit("https://shop.test/menu") }
        idle()
        assertEquals("https://shop.test/menu", shadowOf(web).lastLoadedUrl)
        // Cancelling the suspended job must complete it and leave isLoading false, so no loading
        // state is left behind after unbinding.
        job.cancel()
        idle()
        assertTrue(job.isCancelled && job.isCompleted)
        assertEquals(false, bound.isLoading.value)
    }

    @Test
    fun placementAndAnimationKinds() {
        val placeable = p0.Placeable()
        // With kind 2 the placeable is expected at the origin, with the z-index taken from the
        // state holder (3).
        WebViewCallbackDispatcher(placeable, 2, u.ContentTransform(st(3f))).invoke(null)
        assertEquals(listOf(0, 0), listOf(placeable.x, placeable.y))
        assertEquals(3f, placeable.zIndex, 0f)

        val sizes = u.AnimatedContentTransitionScopeImpl(mutableMapOf("a" to st(K0.IntSize(5L)), "b" to st(K0.IntSize(9L))))
        val seen = ArrayList<Long>()
        val custom = v.SpringSpec(10f, null)
        // The custom transform records the packed from and to sizes it receives; the spec it
        // returns must come back unchanged.
        val transform = u.SizeModifier(st(u.SizeTransformImpl { from, to -> seen.add(from.packedValue); seen.add(to.packedValue); custom }))
        assertSame(custom, WebViewCallbackDispatcher(sizes, 3, transform).invoke(v.Segment("a", "b")))
        assertEquals(listOf(5L, 9L), seen)
        // The target "gone" has no size entry and the transform holder is null, so the fallback is
        // a spring with medium stiffness.
        val fallback = WebViewCallbackDispatcher(sizes, 3, u.SizeModifier(st(null))).invoke(v.Segment("a", "gone")) as v.SpringSpec
        assertEquals(B3.Spring.StiffnessMedium, fallback.stiffness, 0f)

        val animations = v.InfiniteTransition(v.AnimationRegistry(), st(false))
        val animation = v.InfiniteTransition.TransitionAnimationState()
        // Kind 4 registers the animation and flags a refresh; disposing the returned handle must
        // remove it again.
        val registered = WebViewCallbackDispatcher(animations, 4, animation).invoke(null) as C.DisposableEffectHandle
        assertEquals(listOf(animation), animations.animations.items)
        assertEquals(true, animations.refreshChildNeeded.value)
        registered.dispose()
        assertTrue(animations.animations.items.isEmpty())

        val frames = ArrayList<Any?>()
        // Kind 5 passes the state's value (1) through as it is and the velocity through the
        // converter: 4 × 2 = 8.
        WebViewCallbackDispatcher({ value: Any?, velocity: Any? -> frames.add(value); frames.add(velocity) }, 5, v.TwoWayConverter { (it as Float) * 2 })
            .invoke(v.AnimationScope(st(1f), 4f))
        assertEquals(listOf<Any?>(1f, 8f), frames)

        val transition = v.Transition()
        val child = v.Transition()
        val running = v.Transition.TransitionAnimationState()
        // Kind 6 adds a child transition and kind 8 an animation; disposing the handles from kinds
        // 6 and 7 must leave both lists empty.
        val childHandle = WebViewCallbackDispatcher(transition, 6, child).invoke(null) as C.DisposableEffectHandle
        WebViewCallbackDispatcher(transition, 8, running).invoke(null)
        assertEquals(listOf(child), transition.transitions)
        assertEquals(listOf(running), transition.animations)
        childHandle.dispose()
        (WebViewCallbackDispatcher(transition, 7, v.Transition.DeferredAnimation(running)).invoke(null) as C.DisposableEffectHandle).dispose()
        assertTrue(transition.transitions.isEmpty() && transition.animations.isEmpty())
    }

    @Test
    fun inputKinds() {
        val touch = m0.PointerInputFilter()
        var handled = true
        // The handler's answer is read on each event, so flipping handled between calls changes
        // the outcome. A handled down yields state 2, and an unhandled down followed by a move
        // yields 3.
        val handler = WebViewCallbackDispatcher(touch, 1, m0.PointerInteropFilter { handled })
        handler.invoke(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(2, touch.state)
        handled = false
        handler.invoke(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        handled = true
        handler.invoke(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 0f, 0))
        assertEquals(3, touch.state)

        val forwarded = ArrayList<Any>()
        val item = x.b_2()
        WebViewCallbackDispatcher(m0.h { forwarded.add(it) }, 11, item).invoke(null)
        assertEquals(listOf<Any>(item), forwarded)

        val dispatched = ArrayList<Long>()
        val nested = x.ScrollingLogic(true) { _, delta, _ -> dispatched.add(delta); delta }
        // Kind 12 dispatches the offset with both signs flipped, (3, -5) becoming (-3, 5), yet
        // returns the original offset.
        val result = WebViewCallbackDispatcher(nested, 12, x.ScrollScope()).invoke(b0.Offset(pack(3f, -5f))) as b0.Offset
        assertEquals(listOf(pack(-3f, 5f)), dispatched)
        assertEquals(pack(3f, -5f), result.packedValue)

        val pending = x.Y0_2().apply { d = 7f }
        val flushed = ArrayList<Float>()
        // Kind 13 flushes the pending 7 to the callback once and resets it to 0.
        WebViewCallbackDispatcher(pending, 13, { delta: Float -> flushed.add(delta) }).invoke(null)
        assertEquals(listOf(7f), flushed)
        assertEquals(0f, pending.d, 0f)
    }

    @Test
    fun drawAndSemanticsKinds() {
        val calls = ArrayList<String>()
        val scope = object : r0.ContentDrawScope(Canvas(), { calls.add("content") }) {
            override fun drawPath(path: c0.AndroidPath, brush: c0.SolidColor, alpha: Float, style: Any?) {
                calls.add("path $alpha ${brush.color}")
            }
        }
        // Kind 9 draws the content first and then the path, at full alpha in the brush's colour.
        WebViewCallbackDispatcher(c0.AndroidPath(Path()), 9, c0.SolidColor(Color.RED)).invoke(scope)
        assertEquals(listOf("content", "path 1.0 ${Color.RED}"), calls)

        val focus = st(false)
        var requests = 0
        val receiver = semantics.SemanticsScope()
        // Kind 10 writes false for the semantics key and adds a focus action. Running that action
        // calls the requester once, returns its true and sets the focus state.
        WebViewCallbackDispatcher(focus, 10, a0.FocusRequester { requests++; true }).invoke(receiver)
        assertEquals(false, receiver.properties[semantics.SemanticsKeys.all[4]])
        assertEquals(true, (receiver.properties[semantics.SemanticsKeys.REQUEST_FOCUS] as semantics.AccessibilityAction).action())
        assertEquals(1, requests)
        assertEquals(true, focus.value)
    }

    @Test
    fun effectKindsUndoTheirRegistration() {
        val web = WebView(context)
        val holder = st(web)
        (WebViewCallbackDispatcher(web, 0, holder).invoke(null) as C.DisposableEffectHandle).dispose()
        assertNull(holder.value)

        val insets = z.WindowInsetsHolder()
        val view = View(context)
        // Each kind 14 registration counts once on the holder, and while any is active a
        // dispatched inset is stored.
        val first = WebViewCallbackDispatcher(insets, 14, view).invoke(null) as C.DisposableEffectHandle
        val second = WebViewCallbackDispatcher(insets, 14, view).invoke(null) as C.DisposableEffectHandle
        assertEquals(2, insets.accessCounter)
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED)
        assertNotNull(insets.insets)
        first.dispose()
        second.dispose()
        assertEquals(0, insets.accessCounter)
        // Once both handles are disposed the counter is back at 0, and a new dispatch no longer
        // stores insets.
        insets.insets = null
        ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.CONSUMED)
        assertNull(insets.insets)
    }
}
