/*
 * Holds twenty-six one-argument bodies in a single Function1 class. invoke switches on kind:
 * values 0 to 24 have their own branch, and any other value runs the last branch. Each branch
 * reads its inputs from three untyped captures and casts each one to the type that branch expects.
 * The creator must therefore pass the captures in the order the branch reads them, and a mismatch
 * only shows up as a ClassCastException when invoke runs. The branches cover lazy list scroll
 * checks, text field value updates, drawing the selection highlight, placing children in measure
 * scopes, semantics, graphics layer properties, disposables for navigation, fragments, saveable
 * keys and back handling, saving state into a Bundle, and handing undelivered channel elements to
 * their handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalCoroutinesApi::class)

package app.ui.text

import alignment.CrossAlignment
import android.content.Context
import android.graphics.Path
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidViewAccessibilityDelegate
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import animation.AnimatedValueState
import backhandler.BackCallback
import channels.ChannelHolder
import channels.ChannelSymbols
import channels.ClosedMarkerType
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.persistMavericksState
import com.google.android.gms.internal.measurement.H1_2
import contexts.ContextHolder
import drawing.DrawScopeHolder
import flows.ChannelProducer
import geometry.OffsetValue
import gestures.ScrollStateHolder
import gestures.ScrollerHolder
import graphics.ClipHolder
import graphics.GraphicsLayerImpl
import graphics.GraphicsLayerScopeHolder
import graphics.PathWrapper
import graphics.TextPathHolder
import handlers.UndeliveredHandler
import input.MeasureResultHolder
import input.OffsetMappingHolder
import input.TextFieldValueState
import input.TextInputSessionHolder
import interop.InteropViewHolder
import items.LayoutItem
import java.io.Serializable
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import layout.LayoutMeasureScope
import layout.MeasurableHolder
import layout.MeasureScopeHolder
import layout.PlaceableHolder
import material.IconSpacing
import material.OpenState
import material.StateHolder
import modifiers.AlignmentHolder
import modifiers.OffsetSpec
import modifiers.PaddingHolder
import modifiers.PaddingValuesImpl
import modifiers.ParentDataHolder
import modifiers.PositionHolder
import navhost.ControllerHolder
import navigation.NavRouteEntry
import navigation.NavigatorBase
import node.LayoutNodeHolder
import node.NodeOwner
import painting.SelectionDraw
import paths.PathOps
import rowcolumn.MeasureSourceHolder
import saveable.KeyDisposable
import saveable.KeyEntry
import saveable.KeyGroup
import scopes.UndeliveredCheck
import search.ParagraphSearch
import selection.SelectionStates
import semantics.SemanticsEntries
import semantics.SemanticsKeys
import semantics.SemanticsScope
import state.ValueHolder
import text.AnnotatedText
import text.ParagraphEntry
import text.SelectionRange
import textfield.OffsetMath
import textfield.SelectionHolder
import tokens.TokenHolder
import unit.DensityHolder
import unit.LayoutDir
import unit.OffsetHolder

// Merged one-argument lambda bodies; [kind] selects which body runs.
class LambdaDispatcher(
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds kind 17, the channel close handler. UndeliveredHandler.instance becomes the third
     * capture, which branch 17 calls as (element, cause) for each leftover element.
     */
    constructor(closeHandler: (Throwable) -> Any?, producer: ChannelProducer) :
        this(closeHandler, producer, UndeliveredHandler.instance, 17)

    /**
     * Builds kind 5 and swaps the last two arguments, so captured2 is the scope and captured3 the
     * state holder, which matches the casts in branch 5.
     */
    constructor(label: String, stateHolder: StateHolder, scope: CoroutineScope) :
        this(label, scope, stateHolder, 5)

    /**
     * Most branches return Unit. Branch 0 returns true, branch 11 returns the filled Bundle, and
     * the branches that set up an effect return a disposable built from their captures.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val index = (arg as Number).toInt()
                val holder = captured1 as LazyListStateHolder
                // The range is half-open. With itemCount 5, indexes 0 to 4 pass, while 5 or -1
                // throws before any coroutine is launched.
                if (!(0 <= index && index < holder.itemCount())) {
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${holder.itemCount()})"
                    )
                }
                val scopeHolder = captured2 as CoroutineScope
                val scroll = captured3 as LazyListScrollScope
                // The scroll runs asynchronously in the captured scope, so the returned true only
                // means the request was accepted, not that scrolling finished.
                scopeHolder.launch(block = ScrollToItemLambda(scroll, index, null))
                return true
            }
            1 -> {
                val newValue = arg as TextFieldValueState
                (captured2 as MutableState<Any?>).value = newValue
                // captured3 keeps the last text that was reported. The callback in captured1
                // therefore fires only when the text itself changes, not when only other parts of
                // the value, such as the selection, change.
                val callback = captured3 as MutableState<Any?>
                val oldText = callback.value as String?
                val newText = newValue.text.text
                // A null previous text compares unequal to any non-null text, so the first update
                // always reports its text.
                val changed = !oldText.equals(newText)
                callback.value = newText
                if (changed) {
                    (captured1 as (String) -> Unit).invoke(newText)
                }
                return Unit
            }
            2 -> {
                val arg2 = arg as DrawScopeHolder
                val selectionArea = captured1 as SelectionHolder
                // Nothing is drawn, not even by SelectionDraw, until the selection holder has a
                // layout.
                selectionArea.layout()?.let { selection ->
                    val drawCanvas = arg2.drawContext().canvas()
                    val state = captured2 as TextFieldValueState
                    val mapping = captured3 as OffsetMappingHolder
                    val layoutResult = selection.layoutResult
                    val paint = selectionArea.selectionPaint
                    // A collapsed selection skips the highlight, but the layout result is still
                    // drawn below.
                    if (!SelectionRange.collapsed(state.selection)) {
                        // Selection bounds are in the original text and are mapped to transformed
                        // offsets before the path is built against the layout's text. Taking min
                        // and max orders them, so a backward selection gives the same range as a
                        // forward one.
                        val start = mapping.originalToTransformed(SelectionRange.min(state.selection))
                        val end = mapping.originalToTransformed(SelectionRange.max(state.selection))
                        // If both ends map to the same transformed offset, no highlight path is
                        // built or drawn.
                        if (start != end) {
                            val selectedPath: PathWrapper = layoutResult.paragraphs.let { paragraphs ->
                                val text = paragraphs.intrinsics.annotatedText as AnnotatedText
                                // A mapping that returns an offset past the displayed text's
                                // length, or a start above end, throws here rather than building a
                                // path.
                                require(start in 0..end && end <= text.text.length) {
                                    "Start($start) or End($end) is out of range [0..${text.text.length}), or start > end!"
                                }
                                if (start == end) {
                                    TextPathHolder.empty()
                                } else {
                                    val paras = paragraphs.list
                                    // The walk starts at the paragraph containing start and stops
                                    // at the first paragraph that begins at or after end. Only
                                    // paragraphs overlapping the range add to the path.
                                    val firstIndex = ParagraphSearch.findParagraphByIndex(start, paras)
                                    val path = TextPathHolder.empty()
                                    val paraSize = paras.size
                                    for (index in firstIndex until paraSize) {
                                        val paragraph = paras[index] as ParagraphEntry
                                        if (paragraph.start >= end) break
                                        // Empty paragraphs have nothing to highlight and are
                                        // skipped.
                                        if (paragraph.start != paragraph.end) {
                                            // Global offsets are converted through the paragraph's
                                            // toLocal and then checked against that paragraph's
                                            // own text length.
                                            val localStart = paragraph.toLocal(start)
                                            val localEnd = paragraph.toLocal(end)
                                            val paraLayout = paragraph.paragraph
                                            val paraText = paraLayout.text
                                            if (localStart < 0 || localStart > localEnd || localEnd > paraText.length) {
                                                throw AssertionError(
                                                    "Start($localStart) or End($localEnd) is out of Range(0..${paraText.length}), " +
                                                        "or start > end!"
                                                )
                                            }
                                            val rawPath = Path()
                                            val infoHolder = paraLayout.info
                                            // The platform fills rawPath with the selection shape
                                            // in the paragraph's coordinates. The info offset is
                                            // then added vertically, but only when it is non-zero
                                            // and the path is not empty.
                                            infoHolder.delegate.getSelectionPath(localStart, localEnd, rawPath)
                                            val textOffset = infoHolder.offset
                                            if (textOffset != 0 && !rawPath.isEmpty) {
                                                rawPath.offset(0f, textOffset.toFloat())
                                            }
                                            val selectionPath = PathWrapper(rawPath)
                                            // Each piece is shifted down by its paragraph's top,
                                            // so all pieces share the whole layout's coordinate
                                            // space before they join the combined path. The matrix
                                            // is reset first so no earlier transform carries over.
                                            val topOffset = OffsetMath.pack(0f, paragraph.top)
                                            val matrix = selectionPath.matrix
                                            matrix.reset()
                                            matrix.setTranslate(OffsetValue.x(topOffset), OffsetValue.y(topOffset))
                                            rawPath.transform(matrix)
                                            PathOps.addPath(path, selectionPath)
                                        }
                                    }
                                    path
                                }
                            }
                            // The highlight is drawn before SelectionDraw.draw paints the layout
                            // result, so that content lands on top of it.
                            drawCanvas.drawPath(selectedPath, paint)
                        }
                    }
                    SelectionDraw.draw(drawCanvas, layoutResult)
                }
                return Unit
            }
            3 -> {
                val editsState = arg as List<Any>
                // The session is read from the ObjectRef each time this runs. It can be null, and
                // then only onValueChange is told about the new state.
                val session = (captured3 as Ref.ObjectRef<*>).element as TextInputSessionHolder?
                val processor = captured1 as H1_2
                val onValueChange = captured2 as (TextFieldValueState) -> Unit
                // The state returned by processor.m goes to the input session first and to
                // onValueChange second.
                val newState = processor.m(editsState)
                session?.onChange(null, newState)
                onValueChange.invoke(newState)
                return Unit
            }
            4 -> {
                val scope = arg as LayoutMeasureScope
                val badge = captured1 as PlaceableHolder
                val threshold = IconSpacing.START
                val density: DensityHolder = captured2 as MeasureScopeHolder
                // A badge wider than twice the START spacing in pixels gets the BIG gap, otherwise
                // SMALL. For example, if START rounds to 4 px, a 9 px wide badge uses BIG and an 8
                // px one uses SMALL.
                val spacing = if (badge.width > density.roundToPx(threshold) * 2) IconSpacing.BIG else IconSpacing.SMALL
                val anchor = captured3 as PlaceableHolder
                LayoutMeasureScope.placeRelative(scope, anchor, 0, 0)
                // The badge is placed after the anchor's width plus the gap and raised by half its
                // height. A 16 px tall badge therefore sits at y = -8, across the anchor's top
                // edge.
                LayoutMeasureScope.placeRelative(scope, badge, density.roundToPx(spacing) + anchor.width, -badge.height / 2)
                return Unit
            }
            5 -> {
                val semantics = arg as SemanticsScope
                // The captured label is stored as the text value under the third key of
                // SemanticsKeys.all.
                SemanticsEntries.text.setValue(semantics, SemanticsKeys.all[2], captured1 as String)
                val stateHolder = captured3 as StateHolder
                // The action is added only while the state's current value is Open, so no action
                // is exposed in any other state.
                if (stateHolder.source.currentValue.value as OpenState == OpenState.Open) {
                    SemanticsKeys.action(semantics, ActionSpec(stateHolder, 4, captured2 as CoroutineScope))
                }
                return Unit
            }
            6 -> {
                val layer = arg as GraphicsLayerScopeHolder
                val scaleState = captured2 as AnimatedValueState
                (layer as GraphicsLayerImpl).apply {
                    scaleX = (scaleState.valueState.value as Number).toFloat()
                    scaleY = (scaleState.valueState.value as Number).toFloat()
                    alpha = ((captured3 as State<Any?>).value as Number).toFloat()
                    clip = ((captured1 as MutableState<Any?>).value as ClipHolder).value
                }
                return Unit
            }
            7 -> {
                val holder = captured1 as MutableState<Any?>
                val showing = holder.value as Boolean
                val controller: NavigatorBase = captured3 as ControllerHolder
                val entries = captured2 as State<Any?>
                // Only while the flag is set are all listed entries marked transition complete.
                // The flag is then cleared so the next run does not mark them again.
                if (showing) {
                    for (entry in entries.value as List<NavRouteEntry>) {
                        controller.state().markTransitionComplete(entry)
                    }
                    holder.value = false
                }
                // The disposable is returned whether or not the flag was set.
                return DisposeAction(entries as MutableState<Any?>, 4, controller)
            }
            8 -> {
                val fragment = captured1 as Fragment?
                var manager: FragmentManager? = fragment?.childFragmentManager
                if (manager == null) {
                    val context = captured2 as Context?
                    manager = (context as? FragmentActivity)?.supportFragmentManager
                }
                // Looks up any fragment already in the container by its view id. The fragment and
                // the manager may both be null and are passed to the disposable as they are.
                val existing = manager?.findFragmentById((captured3 as FragmentContainerView).id)
                return DisposeAction(existing, 5, manager)
            }
            9 -> {
                val owner = arg as NodeOwner
                // Registration with the Android views handler happens only when the owner is an
                // AndroidComposeView. Other owners go straight to attaching the view.
                val composeView = owner as? AndroidComposeView
                val holder = captured1 as InteropViewHolder
                if (composeView != null) {
                    val layoutNode = captured2 as LayoutNodeHolder
                    // The holder and the layout node are mapped in both directions and the holder
                    // is added as a child view. The holder is then marked important for
                    // accessibility, with a delegate tied to that layout node.
                    composeView.androidViewsHandler.holderToLayoutNode.put(holder, layoutNode)
                    composeView.androidViewsHandler.addView(holder)
                    composeView.androidViewsHandler.layoutNodeToHolder.put(layoutNode, holder)
                    holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    ViewCompat.setAccessibilityDelegate(holder, AndroidViewAccessibilityDelegate(layoutNode, composeView, composeView))
                }
                // A null element leaves the holder's current view as it is.
                val view = (captured3 as Ref.ObjectRef<*>).element
                if (view != null) {
                    holder.view = view as View
                }
                return Unit
            }
            10 -> {
                val map = captured1 as KeyGroup
                // Keys must be unique within the group. Registering the same key a second time
                // throws instead of replacing the first entry.
                if (map.registryHolders.containsKey(captured2)) {
                    throw IllegalArgumentException("Key $captured2 was used multiple times ")
                }
                // Any saved state stored under the key is dropped once a live entry registers for
                // it.
                map.savedStates.remove(captured2)
                val entry = captured3 as KeyEntry
                map.registryHolders.put(captured2, entry)
                return KeyDisposable(entry, map, captured2, 0)
            }
            11 -> {
                return Bundle().apply {
                    // The persisted state and both class objects are stored under fixed mvrx keys.
                    val stateBundle = persistMavericksState(arg as MavericksState, false)
                    putBundle("mvrx:saved_instance_state", stateBundle)
                    putSerializable("mvrx:saved_viewmodel_class", captured1 as Class<*>)
                    putSerializable("mvrx:saved_state_class", captured2 as Class<*>)
                    // Args are optional. Parcelable is checked first, so an object that is both
                    // Parcelable and Serializable is stored as a Parcelable, and one that is
                    // neither throws.
                    if (captured3 != null) {
                        if (captured3 is Parcelable) {
                            val parcelStore = captured3 as Parcelable
                            putParcelable("mvrx:saved_args", parcelStore)
                        } else {
                            if (captured3 is Serializable) {
                                val serStore = captured3 as Serializable
                                putSerializable("mvrx:saved_args", serStore)
                            } else {
                                throw IllegalStateException("Args must be parcelable or serializable")
                            }
                        }
                    }
                }
            }
            12 -> {
                val registry = captured1 as OnBackPressedDispatcher
                val owner = captured2 as LifecycleOwner
                val state = captured3 as BackCallback
                // addCallback ties the callback to the owner's lifecycle, and the returned handle
                // holds that same callback.
                registry.addCallback(owner, state)
                return DisposableHandle(10, state)
            }
            13 -> {
                // The noElement marker means there is nothing to hand back, so the handler is not
                // called at all.
                if (captured1 !== ChannelSymbols.noElement) {
                    val handler = (captured2 as ChannelHolder).onUndeliveredElement
                    val context = (captured3 as ContextHolder).context
                    // Exceptions thrown by the handler are caught and returned, then handed to the
                    // context's exception handler instead of being thrown.
                    val failure = UndeliveredCheck.callUndeliveredElementCatchingException(handler, captured1, null)
                    if (failure != null) {
                        handleCoroutineException(context, failure)
                    }
                }
                return Unit
            }
            14 -> {
                // Unlike branch 13, there is no marker check here. The captured element always
                // goes to the handler, and any caught failure is reported to the captured context.
                val failure = UndeliveredCheck.callUndeliveredElementCatchingException(
                    captured1 as (Any?) -> Unit, captured2, null
                )
                if (failure != null) {
                    handleCoroutineException(captured3 as CoroutineContext, failure)
                }
                return Unit
            }
            15 -> {
                val tokenizer = captured3 as TokenHolder
                val webView = captured1 as ValueHolder
                return KeyDisposable(webView, captured2, tokenizer)
            }
            16 -> {
                val layer = arg as GraphicsLayerScopeHolder
                val alphaValue = ((captured1 as State<Any?>).value as Number).toFloat()
                (layer as GraphicsLayerImpl).apply {
                    alpha = alphaValue
                    val scaleState = captured2 as AnimatedValueState
                    scaleX = (scaleState.valueState.value as Number).toFloat()
                    scaleY = (scaleState.valueState.value as Number).toFloat()
                    clip = ((captured3 as State<Any?>).value as ClipHolder).value
                }
                return Unit
            }
            17 -> {
                // The close handler runs first. The channel is then closed with the same cause
                // before its remaining elements are drained.
                val cause = arg as Throwable
                (captured1 as (Throwable) -> Any?).invoke(cause)
                val producer = captured2 as ChannelProducer
                (producer.channel as ChannelHolder).close(false, cause)
                // Hand every element still buffered in the channel to the undelivered handler.
                do {
                    // The loop ends at the first null. A closed marker counts as null, so draining
                    // stops once the closed channel yields no more elements.
                    var element = (producer.channel as ChannelHolder).receiveOrNull()
                    if (element is ClosedMarkerType) {
                        element = null
                    }
                    val undelivered = if (element == null) {
                        null
                    } else {
                        (captured3 as (Any?, Throwable) -> Any?).invoke(element, cause)
                        Unit
                    }
                } while (undelivered != null)
                return Unit
            }
            18 -> {
                val map = captured2 as Map<*, *>
                val item = captured3 as LayoutItem
                val holder = captured1 as MutableState<Any?>
                return KeyDisposable(holder, map, item, 2)
            }
            19 -> {
                val active = SelectionStates.isActive(captured2 as MutableState<Any?>)
                val outputHolder = captured3 as MutableState<Any?>
                // The session is activated and published to outputHolder only while the selection
                // state is active; otherwise outputHolder keeps its value. The handle is returned
                // either way.
                if (active) {
                    val session = captured1 as SessionHandle?
                    session?.activate()
                    outputHolder.value = session
                }
                return DisposableHandle(13, outputHolder)
            }
            20 -> {
                val deltaPixels = (arg as Number).toFloat()
                // The delta is sent with a negative sign unless reverse is set, and the result is
                // converted back to the delta's sign. For delta 10, not reversed, scrollBy(-10)
                // returning -6 gives consumed 6, which is below 10 in size and cancels; so does
                // delta -10 with 6 of it consumed.
                val direction = if ((captured1 as ScrollStateHolder).reverse) 1.0f else -1.0f
                val signed = direction * deltaPixels
                val consumed = (captured2 as ScrollerHolder).scrollBy(signed) * direction
                if (kotlin.math.abs(consumed) < kotlin.math.abs(deltaPixels)) {
                    val cancellation = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed ($consumed < $deltaPixels)"
                    )
                    // No cause is attached; the message carries the consumed and requested
                    // amounts.
                    cancellation.initCause(null)
                    (captured3 as Job).cancel(cancellation)
                }
                return Unit
            }
            21 -> {
                val scope = arg as LayoutMeasureScope
                val paddingHolder = captured1 as PaddingHolder
                val enabled = paddingHolder.enabled
                val placeable = captured2 as PlaceableHolder
                val offsetY = paddingHolder.offsetY
                val offsetX = paddingHolder.offsetX
                val density: DensityHolder = captured3 as MeasureScopeHolder
                // When enabled, the offset goes through placeRelative; otherwise it goes through
                // place with a last argument of 0. Both use the same rounded pixel offsets.
                if (enabled) {
                    LayoutMeasureScope.placeRelative(scope, placeable, density.roundToPx(offsetX), density.roundToPx(offsetY))
                } else {
                    LayoutMeasureScope.place(placeable, density.roundToPx(offsetX), density.roundToPx(offsetY), 0.0f)
                }
                return Unit
            }
            22 -> {
                val scope = arg as LayoutMeasureScope
                val positionProvider = captured1 as PositionHolder
                val offset = (positionProvider.offset.invoke(captured2 as MeasureScopeHolder) as OffsetHolder).packedValue
                // The packed offset keeps x in the high 32 bits and y in the low 32 bits. For
                // example, 0x0000000A00000014 places the child at x 10, y 20.
                LayoutMeasureScope.placeRelativeWithLayer(
                    scope,
                    captured3 as PlaceableHolder,
                    (offset shr 32).toInt(),
                    (offset and 0xFFFFFFFFL).toInt()
                )
                return Unit
            }
            23 -> {
                val scope = arg as LayoutMeasureScope
                val offsetSpec = captured1 as OffsetSpec
                val enabled = offsetSpec.enabled
                val placeable = captured2 as PlaceableHolder
                val offsetY = offsetSpec.offsetY
                val offsetX = offsetSpec.offsetX
                val density: DensityHolder = captured3 as MeasureScopeHolder
                if (enabled) {
                    // Uses the same placement rule as branch 21, but reads the offsets from an
                    // OffsetSpec instead of a PaddingHolder.
                    LayoutMeasureScope.placeRelative(scope, placeable, density.roundToPx(offsetX), density.roundToPx(offsetY))
                } else {
                    LayoutMeasureScope.place(placeable, density.roundToPx(offsetX), density.roundToPx(offsetY), 0.0f)
                }
                return Unit
            }
            24 -> {
                val provider = captured3 as AlignmentHolder
                val padding = provider.alignment
                val measureScope = captured2 as MeasureScopeHolder
                val layoutDirection = measureScope.layoutDirection
                // The left padding depends on the layout direction while the top does not. The
                // child is then placed at those pixels with plain place.
                val left = measureScope.roundToPx((padding as PaddingValuesImpl).leftPadding(layoutDirection))
                val top = measureScope.roundToPx((provider.alignment as PaddingValuesImpl).top)
                LayoutMeasureScope.place(captured1 as PlaceableHolder, left, top, 0.0f)
                return Unit
            }
            else -> {
                // Places the children from start up to end of the measured range. positions holds
                // their main-axis offsets counted from start, which is why it is indexed by index
                // - start.
                val layoutDirection = (captured3 as MeasureScopeHolder).layoutDirection
                val measureSource = captured1 as MeasureSourceHolder
                val measureResult = captured2 as MeasureResultHolder
                val start = measureResult.start
                var index = start
                while (index < measureResult.end) {
                    // The !! requires every placeable in the range to be measured already.
                    val placeable = (measureSource.placeables as Array<PlaceableHolder?>)[index]!!
                    val parentData = ((measureSource.measurables as List<*>)[index] as MeasurableHolder).parentData() as? ParentDataHolder
                    val alignment = parentData?.alignment ?: (measureSource.defaultAlignment as CrossAlignment)
                    val crossSize = measureSource.crossSizeOf(placeable)
                    // The space left for alignment is the width minus the child's cross size. For
                    // example, a width of 100 and a cross size of 40 give 60 for align to work
                    // with.
                    val available = measureResult.width - crossSize
                    val orientation = measureSource.orientation
                    // Orientation 1 lays children out along the horizontal main axis.
                    val crossPosition = alignment.align(
                        available,
                        if (orientation == 1) LayoutDir.Ltr else layoutDirection,
                        placeable
                    )
                    val positions = measureResult.positions as IntArray
                    // With orientation 1, the main position goes to x and the aligned cross
                    // position to y; otherwise the two swap.
                    if (orientation == 1) {
                        LayoutMeasureScope.place(placeable, positions[index - start], crossPosition, 0.0f)
                    } else {
                        LayoutMeasureScope.place(placeable, crossPosition, positions[index - start], 0.0f)
                    }
                    index++
                }
                return Unit
            }
        }
    }
}
