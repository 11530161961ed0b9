/*
 * Packs many small callbacks into one Function1 class. first and second are captured values whose
 * types depend on id, and obj is the call's argument. Ids 0 to 13 each select a branch, and any
 * other id runs the window insets branch. Several branches register an animation, child or
 * listener and return a DisposableEffectHandle built from the same pair plus a number. The other
 * branches return Unit or a computed value.
 */
package app.webview

import C.DisposableEffectHandle
import C.RequestFocusAction
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.ViewCompat
import kotlin.jvm.internal.Lambda
import p0.Placeable
import p0.PlacementScope
import semantics.AccessibilityAction
import semantics.SemanticsEntries
import semantics.SemanticsKeys
import semantics.SemanticsScope
import u.SizeTransformImpl
import v.InfiniteTransition
import v.SpringSpec
import v.Transition
import v.TwoWayConverter
import w.FocusState
import x.ScrollScope
import x.ScrollingLogic
import x.Y0_2

// Shared single-argument callback; [id] selects which behaviour runs.
class WebViewCallbackDispatcher(
    @JvmField val first: Any?,
    @JvmField val id: Int,
    @JvmField val second: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        when (id) {
            0 -> {
                val webViewHolder = second as MutableState<Any?>
                val view = first as WebView
                // Nothing is registered here; the view and holder are only wrapped in a handle.
                return DisposableEffectHandle(view, 7, webViewHolder)
            }
            1 -> {
                val event = obj as MotionEvent
                val actionMasked = event.actionMasked
                val touchHandler = second as m0.PointerInteropFilter
                // Only the down event's result is stored in first's state: 2 when the handler returns
                // true, 3 otherwise. Later events call the handler and ignore its result.
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    val onTouchEvent = touchHandler.onTouchEvent
                    val action = if (!(onTouchEvent.invoke(event) as Boolean)) 3 else 2
                    (first as m0.PointerInputFilter).state = action
                } else {
                    val onTouchEvent = touchHandler.onTouchEvent
                    onTouchEvent.invoke(event)
                }
                return unit
            }
            2 -> {
                // The placeable is placed at the origin, with the z index read from the
                // transform's targetContentZIndex state.
                val zIndex = ((second as u.ContentTransform).targetContentZIndex.value as Number).toFloat()
                PlacementScope.place(first as Placeable, 0, 0, zIndex)
                return unit
            }
            3 -> {
                val segment = obj as v.Segment
                val contentScope = first as u.AnimatedContentTransitionScopeImpl
                // Sizes are looked up in targetSizeMap by the segment's two states. A state with
                // no entry counts as packed size 0L, so a segment from an unmeasured state starts
                // from 0.
                val initialState = contentScope.targetSizeMap[segment.initialState] as State<Any?>?
                var targetSize = 0L
                val initialSize = if (initialState != null) (initialState.value as K0.IntSize).packedValue else 0L
                val targetState = contentScope.targetSizeMap[segment.targetState] as State<Any?>?
                if (targetState != null) {
                    targetSize = (targetState.value as K0.IntSize).packedValue
                }
                // The size transform is asked for a spring from the initial size to the target
                // size. If there is no transform, or it returns null, the result of B3.spring is
                // returned instead.
                val spec = (second as u.SizeModifier).sizeTransform.value as SizeTransformImpl?
                if (spec != null) {
                    val animationSpec = spec.sizeAnimationSpec.invoke(K0.IntSize(initialSize), K0.IntSize(targetSize)) as SpringSpec?
                    if (animationSpec != null) {
                        return animationSpec
                    }
                }
                return B3.spring(0.0f, null, 7)
            }
            4 -> {
                val infiniteTransition = first as InfiniteTransition
                val animation = second as InfiniteTransition.TransitionAnimationState
                // The animation is added and refreshChildNeeded is set to true on every call,
                // before the handle is returned.
                infiniteTransition.animations.add(animation)
                infiniteTransition.refreshChildNeeded.value = true
                return DisposableEffectHandle(infiniteTransition, 8, animation)
            }
            5 -> {
                val animationScope = obj as v.AnimationScope
                val value = animationScope.valueState.value
                // The velocity vector is converted back through the converter, so first receives
                // the current value and the velocity in the same value type.
                val velocity = (second as TwoWayConverter).convertFromVector.invoke(animationScope.velocityVector)
                (first as Function2<Any?, Any?, Any?>).invoke(value, velocity)
                return unit
            }
            6 -> {
                val transition = first as Transition
                val child = second as Transition
                // The child is added to transitions on every call, and the handle carries the same
                // pair.
                transition.transitions.add(child)
                return DisposableEffectHandle(transition, 9, child)
            }
            7 -> {
                val transition = first as Transition
                val deferredAnimation = second as Transition.DeferredAnimation
                // Unlike branches 6 and 8, this branch adds nothing to the transition and only
                // builds the handle.
                return DisposableEffectHandle(transition, 10, deferredAnimation)
            }
            8 -> {
                val transition = first as Transition
                val animation = second as Transition.TransitionAnimationState
                transition.animations.add(animation)
                return DisposableEffectHandle(transition, 11, animation)
            }
            9 -> {
                val drawScope = obj as r0.ContentDrawScope
                // drawContent runs before the path call, so the path is drawn after the content in
                // the same pass.
                drawScope.drawContent()
                e0.drawPath(drawScope, first as c0.AndroidPath, second as c0.SolidColor, 0.0f, null, 60)
                return unit
            }
            10 -> {
                val semanticsReceiver = obj as SemanticsScope
                val state = first as MutableState<Any?>
                // The focused semantics entry mirrors FocusState.isFocused for the state. The
                // request-focus action is set with no label and wraps the focus requester together
                // with the same state.
                val flag = FocusState.isFocused(state)
                SemanticsEntries.focused.setValue(semanticsReceiver, SemanticsKeys.all[4], flag)
                val focusRequester = second as a0.FocusRequester
                val action = RequestFocusAction(focusRequester, 18, state)
                val key = SemanticsKeys.REQUEST_FOCUS
                val semanticsAction = AccessibilityAction(null, action)
                semanticsReceiver[key] = semanticsAction
                return unit
            }
            11 -> {
                (first as m0.h).a_3.m(second as x.b_2)
                return unit
            }
            12 -> {
                val packedValue = (obj as b0.Offset).packedValue
                val scrollingLogic = first as ScrollingLogic
                // When reverseDirection is set the delta is scaled by -1 going in and the consumed amount scaled
                // back coming out. For example (3, -5) is dispatched as (-3, 5), and a consumed
                // (-3, 5) is returned as (3, -5).
                val delta = if (scrollingLogic.reverseDirection) b0.Offset.times(packedValue, -1.0f) else packedValue
                // The scroll is dispatched through second as the scroll scope, together with the
                // possibly flipped delta.
                val consumed = scrollingLogic.dispatchScroll(second as ScrollScope, delta, 2)
                val result = if (scrollingLogic.reverseDirection) b0.Offset.times(consumed, -1.0f) else consumed
                return b0.Offset(result)
            }
            13 -> {
                val scrollState = first as Y0_2
                // d is read and reset to 0 before second runs, so this branch passes each pending
                // amount on once, and a call made from inside second starts from 0.
                val pendingDelta = scrollState.d
                scrollState.d = 0.0f
                (second as Function1<Float, Any?>).invoke(pendingDelta)
                return unit
            }
            else -> {
                val insetsHolder = first as z.WindowInsetsHolder
                val view = second as View
                // Listeners are installed only for the first registration of this holder.
                if (insetsHolder.accessCounter == 0) {
                    val listener = insetsHolder.insetsListener
                    ViewCompat.setOnApplyWindowInsetsListener(view, listener)
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    ViewCompat.setWindowInsetsAnimationCallback(view, listener)
                }
                // accessCounter rises on every call, so once it is above 0, later calls only count
                // up and return a handle for the holder and view.
                insetsHolder.accessCounter++
                return DisposableEffectHandle(insetsHolder, 12, view)
            }
        }
    }
}
