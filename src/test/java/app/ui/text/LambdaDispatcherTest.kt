/*
 * Exercises LambdaDispatcher, whose constructor arguments, usually with a trailing integer, select
 * among many small bodies. These cover lazy-list scrolling, text-field callbacks and edits,
 * selection drawing, layout placement, drawer semantics, graphics-layer setup, navigation and
 * fragment cleanup, saveable keys, Mavericks bundles, back handling, channel cleanup and scroll
 * cancellation. Each test builds the captured objects, calls invoke with the argument that body
 * expects, and checks the side effects or the returned disposable. st and range build the
 * structural-equality states and packed selection ranges that several tests share.
 */
package app.ui.text

import alignment.CrossAlignment
import android.app.Application
import android.graphics.*
import android.os.Bundle
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.*
import animation.AnimatedValueState
import backhandler.BackCallback
import channels.ChannelHolder
import channels.ChannelSymbols
import com.airbnb.mvrx.MavericksState
import com.google.android.gms.internal.measurement.H1_2
import contexts.ContextHolder
import drawing.CanvasHolder
import drawing.DrawScopeHolder
import flows.ChannelProducer
import graphics.*
import input.*
import interop.InteropViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import layout.*
import material.*
import modifiers.*
import navhost.ControllerHolder
import navigation.NavRouteEntry
import node.LayoutNodeHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import rowcolumn.MeasureSourceHolder
import saveable.*
import semantics.SemanticsKeys
import semantics.SemanticsScope
import text.*
import textfield.*
import unit.LayoutDir
import unit.OffsetHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LambdaDispatcherTest {
    /**
     * Structural equality means that writing an equal value does not count as a change.
     */
    private fun st(v: Any?) = mutableStateOf(v, structuralEqualityPolicy())
    /**
     * Packs start into the high 32 bits and end into the low 32 bits, so range(2, 5) = 8589934597.
     * end must be non-negative, because a negative Int sign-extends over the start.
     */
    private fun range(start: Int, end: Int) = (start.toLong() shl 32) or end.toLong()
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun scrollsToAnIndexInRangeAndRejectsOthers() {
        val scrolled = ArrayList<Int>()
        val items = object : LazyListStateHolder { override fun itemCount() = 5 }
        val scroll = object : LazyListScrollScope { override suspend fun scrollToItem(index: Int) { scrolled.add(index) } }
        // Dispatchers.Unconfined runs the launched scroll at once in the caller, so scrolled is
        // filled before invoke returns.
        val dispatcher = LambdaDispatcher(items, CoroutineScope(Dispatchers.Unconfined), scroll, 0)
        assertEquals(true, dispatcher.invoke(2))
        assertEquals(listOf(2), scrolled)
        // With five items the valid range is [0, 5), so 5 is rejected, and the message shows the
        // half-open bounds.
        val e = assertThrows(IllegalArgumentException::class.java) { dispatcher.invoke(5) }
        assertEquals("Can't scroll to index 5, it is out of bounds [0, 5)", e.message)
    }

    @Test
    fun textFieldValueCallsBackOnlyWhenTheTextChanges() {
        val texts = ArrayList<String>()
        val value = st(null)
        val dispatcher = LambdaDispatcher({ s: String -> texts.add(s) }, value, st("a"), 1)
        // Text "ab" differs from the remembered "a", so the callback fires. The next value changes
        // only the selection and fires nothing, yet it still becomes the stored value.
        dispatcher.invoke(TextFieldValueState(AnnotatedText("ab"), range(2, 2)))
        val selectionOnly = TextFieldValueState(AnnotatedText("ab"), range(0, 2))
        dispatcher.invoke(selectionOnly)
        assertEquals(listOf("ab"), texts)
        assertSame(selectionOnly, value.value)
    }

    @Test
    fun editCommandsUpdateTheSessionThenReportTheValue() {
        val session = TextInputSessionHolder()
        val ref = Ref.ObjectRef<TextInputSessionHolder?>().apply { element = session }
        val reported = ArrayList<TextFieldValueState>()
        val append = { v: TextFieldValueState -> TextFieldValueState(AnnotatedText(v.text.text + "b"), range(2, 2)) }
        // The list of edit commands is applied to the current value "a", giving "ab", which is
        // reported once and written to the session held in ref.
        LambdaDispatcher(H1_2(TextFieldValueState(AnnotatedText("a"), 0)), { v: TextFieldValueState -> reported.add(v) }, ref, 3)
            .invoke(listOf<Any>(append))
        assertEquals("ab", reported.single().text.text)
        assertSame(reported.single(), session.state)
    }

    @Test
    fun drawsTheSelectionHighlightOnlyForANonCollapsedSelection() {
        val text = "hello world"
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, TextPaint(), 500).build()
        val paragraph = ParagraphEntry(ParagraphLayout(text, LayoutInfo(layout, 0)), 0, text.length, 0f)
        val result = TextLayoutResult(MultiParagraph(MultiParagraphIntrinsics(AnnotatedText(text)), listOf(paragraph)))
        val paint = Paint()
        val drawn = ArrayList<Pair<PathWrapper, Paint>>()
        val canvas = object : CanvasHolder(Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888))) {
            override fun drawPath(path: PathWrapper, paint: Paint) { drawn.add(path to paint) }
        }
        val identity = OffsetMappingHolder { it }
        val selection = SelectionHolder(TextLayoutState(result), paint)
        // Selection 2 to 5 is not collapsed and draws one path with the selection paint. Selection
        // 3 to 3 is collapsed and draws nothing.
        LambdaDispatcher(selection, TextFieldValueState(AnnotatedText(text), range(2, 5)), identity, 2).invoke(DrawScopeHolder(canvas))
        LambdaDispatcher(selection, TextFieldValueState(AnnotatedText(text), range(3, 3)), identity, 2).invoke(DrawScopeHolder(canvas))
        assertEquals(1, drawn.size)
        assertSame(paint, drawn[0].second)
        // An end of 20 lies beyond the 11 characters of "hello world", so invoke throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            LambdaDispatcher(selection, TextFieldValueState(AnnotatedText(text), range(2, 20)), identity, 2).invoke(DrawScopeHolder(canvas))
        }
    }

    @Test
    fun placesTheBadgeByItsWidth() {
        val scope = LayoutMeasureScope(LayoutDir.Ltr, 100)
        val anchor = PlaceableHolder(20, 20)
        val density = MeasureScopeHolder(1f, LayoutDir.Ltr)
        val wide = PlaceableHolder(9, 7)
        LambdaDispatcher(wide, density, anchor, 4).invoke(scope)
        // The y values -3 and -4 equal minus half of the heights 7 and 8 under integer division.
        // Against the 20-wide anchor, x depends on width: 28 for width 9 and 24 for width 8.
        assertEquals(listOf(28, -3), listOf(wide.x, wide.y))
        val narrow = PlaceableHolder(8, 8)
        LambdaDispatcher(narrow, density, anchor, 4).invoke(scope)
        assertEquals(listOf(24, -4), listOf(narrow.x, narrow.y))
    }

    @Test
    fun drawerSemanticsOfferDismissOnlyWhileOpen() {
        val state = StateHolder(AnchoredSource(st(OpenState.Open)))
        val open = SemanticsScope()
        LambdaDispatcher("Menu", state, CoroutineScope(Dispatchers.Unconfined)).invoke(open)
        // While the drawer is Open, the label "Menu" is stored under SemanticsKeys.all[2] and a
        // dismiss action is added. Invoking that action returns true and, through the unconfined
        // scope, moves the state to Closed at once.
        assertEquals("Menu", open.properties[SemanticsKeys.all[2]])
        assertEquals(true, (open.properties[SemanticsKeys.DISMISS] as () -> Boolean).invoke())
        assertEquals(OpenState.Closed, state.source.currentValue.value)
        val closed = SemanticsScope()
        LambdaDispatcher("Menu", state, CoroutineScope(Dispatchers.Unconfined)).invoke(closed)
        // Once the state is Closed, no dismiss action is offered.
        assertFalse(closed.properties.containsKey(SemanticsKeys.DISMISS))
    }

    @Test
    fun graphicsLayerTakesUniformScaleAlphaAndOrigin() {
        val scale = AnimatedValueState(st(0.5f))
        // Codes 6 and 16 take the clip and alpha states in opposite argument positions, yet both
        // fill the layer the same way. Each gets scale 0.5 on both axes from the animated value,
        // alpha 0.25 and clip 7.
        for (layer in listOf(
            GraphicsLayerImpl().also { LambdaDispatcher(st(ClipHolder(7L)), scale, st(0.25f), 6).invoke(it) },
            GraphicsLayerImpl().also { LambdaDispatcher(st(0.25f), scale, st(ClipHolder(7L)), 16).invoke(it) }
        )) {
            assertEquals(listOf(0.5f, 0.5f, 0.25f), listOf(layer.scaleX, layer.scaleY, layer.alpha))
            assertEquals(7L, layer.clip)
        }
    }

    @Test
    fun navigationMarksVisibleEntriesCompleteOnce() {
        val entry = NavRouteEntry()
        val controller = ControllerHolder()
        val flag = st(true)
        val entries = st(listOf(entry))
        controller.state().transitionsInProgress.add(entry)
        // With the flag true, the visible entry leaves transitionsInProgress and the flag is
        // cleared. The second invoke below therefore sees false and leaves the re-added entry
        // alone until the first handle is disposed.
        val dispose = LambdaDispatcher(flag, entries, controller, 7).invoke(null) as DisposeAction
        assertTrue(controller.state().transitionsInProgress.isEmpty())
        assertEquals(false, flag.value)
        controller.state().transitionsInProgress.add(entry)
        LambdaDispatcher(flag, entries, controller, 7).invoke(null)
        assertEquals(setOf(entry), controller.state().transitionsInProgress)
        dispose.dispose()
        assertTrue(controller.state().transitionsInProgress.isEmpty())
    }

    @Test
    fun findsTheContainerFragmentAndRemovesItOnDispose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FragmentContainerView(activity).apply { id = 0x7f0a1234 }
        activity.setContentView(container)
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // invoke finds the fragment added under the container's id, and disposing the returned
        // action removes it from the fragment manager.
        val dispose = LambdaDispatcher(null, activity, container, 8).invoke(null) as DisposeAction
        assertSame(fragment, dispose.a)
        dispose.dispose()
        assertNull(activity.supportFragmentManager.findFragmentById(container.id))
    }

    @Test
    fun attachesTheInteropViewToTheComposeOwner() {
        val owner = AndroidComposeView(context)
        val holder = InteropViewHolder(context)
        val node = LayoutNodeHolder()
        val view = View(context)
        // Attaching records the holder and the node in both maps of androidViewsHandler and makes
        // the handler the holder's parent. It also marks the holder important for accessibility
        // and installs the view taken from the ref.
        LambdaDispatcher(holder, node, Ref.ObjectRef<View>().apply { element = view }, 9).invoke(owner)
        assertSame(node, owner.androidViewsHandler.holderToLayoutNode[holder])
        assertSame(holder, owner.androidViewsHandler.layoutNodeToHolder[node])
        assertSame(owner.androidViewsHandler, holder.parent)
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.importantForAccessibility)
        assertSame(view, holder.view)
    }

    @Test
    fun saveableKeysRegisterOnceAndSaveOnDispose() {
        val group = KeyGroup()
        group.savedStates["k"] = mapOf("old" to 1)
        val entry = KeyEntry()
        // Registering key "k" consumes its earlier saved state. A second registration of the same
        // key in the group fails with the message checked below, trailing space included.
        val handle = LambdaDispatcher(group, "k", entry, 10).invoke(null) as KeyDisposable
        assertFalse(group.savedStates.containsKey("k"))
        val e = assertThrows(IllegalArgumentException::class.java) { LambdaDispatcher(group, "k", KeyEntry(), 10).invoke(null) }
        assertEquals("Key k was used multiple times ", e.message)
        entry.values["scroll"] = 3
        // Disposing saves the entry's current values under "k" and removes the registry holder
        // from the group.
        handle.dispose()
        assertEquals(mapOf("scroll" to 3), group.savedStates["k"])
        assertTrue(group.registryHolders.isEmpty())
    }

    data class CounterState(val count: Int = 0) : MavericksState

    @Test
    fun mavericksBundleHoldsStateClassesAndArgs() {
        val args = Bundle().apply { putString("id", "7") }
        // The returned Bundle stores the first class, the state class, the args and the saved
        // state under the mvrx: keys. Args that are not a Bundle make invoke throw
        // IllegalStateException.
        val bundle = LambdaDispatcher(String::class.java, CounterState::class.java, args, 11).invoke(CounterState(2)) as Bundle
        assertTrue(bundle.containsKey("mvrx:saved_instance_state"))
        assertEquals(String::class.java, bundle.getSerializable("mvrx:saved_viewmodel_class"))
        assertEquals(CounterState::class.java, bundle.getSerializable("mvrx:saved_state_class"))
        assertEquals("7", bundle.getParcelable<Bundle>("mvrx:saved_args")!!.getString("id"))
        assertThrows(IllegalStateException::class.java) {
            LambdaDispatcher(String::class.java, CounterState::class.java, Any(), 11).invoke(CounterState())
        }
    }

    @Test
    fun backCallbackRunsUntilDisposed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var backs = 0
        val dispatcher = activity.onBackPressedDispatcher
        // The callback is added to the dispatcher for the activity, so one back press runs it
        // once. Disposing removes it, which leaves no enabled callbacks.
        val handle = LambdaDispatcher(dispatcher, activity, BackCallback(true) { backs++ }, 12).invoke(null) as DisposableHandle
        dispatcher.onBackPressed()
        assertEquals(1, backs)
        handle.dispose()
        assertFalse(dispatcher.hasEnabledCallbacks())
    }

    @Test
    fun undeliveredElementsReachTheHandlerAndItsFailuresTheContext() {
        val failures = ArrayList<Throwable>()
        val context = ContextHolder(CoroutineExceptionHandler { _, e -> failures.add(e) })
        val handed = ArrayList<Any?>()
        val channel = ChannelHolder(4) { handed.add(it); throw IllegalStateException("boom") }
        // The noElement symbol means there is nothing to hand over, so the handler is skipped.
        LambdaDispatcher(ChannelSymbols.noElement, channel, context, 13).invoke(null)
        assertTrue(handed.isEmpty())
        // A real element reaches the handler. The handler's exception is then passed to the
        // context's CoroutineExceptionHandler, wrapped so that it is the cause.
        LambdaDispatcher("x", channel, context, 13).invoke(null)
        assertEquals(listOf("x"), handed)
        assertEquals("boom", failures.single().cause!!.message)
        // Code 14 hands "y" to a plain lambda that does not throw, so no new failure is recorded.
        LambdaDispatcher({ e: Any? -> handed.add(e) }, "y", context.context, 14).invoke(null)
        assertEquals(listOf("x", "y"), handed)
        assertEquals(1, failures.size)
    }

    @Test
    fun channelCompletionClosesAndDrainsTheBuffer() {
        val causes = ArrayList<Throwable>()
        val channel = ChannelHolder(4) {}
        channel.channel.trySend("a")
        channel.channel.trySend("b")
        val cause = RuntimeException("done")
        // The completion cause is forwarded to the callback. isClosedForReceive being true shows
        // that the channel was closed and its two buffered elements drained, since a closed
        // channel that still has buffered elements is not yet closed for receive.
        LambdaDispatcher({ t: Throwable -> causes.add(t) }, ChannelProducer(channel)).invoke(cause)
        assertEquals(listOf(cause), causes)
        assertTrue(channel.channel.isClosedForReceive)
    }

    @Test
    fun selectionSessionIsStoredOnlyWhileActive() {
        val session = SessionHandle()
        val out = st(null)
        // An inactive flag stores nothing. An active one starts the session, stores it in out and
        // returns a handle whose dispose clears out again.
        LambdaDispatcher(session, st(false), out, 19).invoke(null)
        assertNull(out.value)
        val handle = LambdaDispatcher(session, st(true), out, 19).invoke(null) as DisposableHandle
        assertTrue(session.active)
        assertSame(session, out.value)
        handle.dispose()
        assertNull(out.value)
    }

    @Test
    fun bringIntoViewCancelsWhenTheScrollIsNotConsumed() {
        val job = Job()
        val asked = ArrayList<Float>()
        // With the state false, the delta 10 reaches the scroller negated as -10; it is fully
        // consumed and the job stays active. With the state true, 10 passes unchanged, only 6 is
        // consumed and the job is cancelled. -10 with a false state is likewise under-consumed and
        // cancels the job.
        LambdaDispatcher(gestures.ScrollStateHolder(false), gestures.ScrollerHolder { asked.add(it); it }, job, 20).invoke(10f)
        assertTrue(job.isActive)
        LambdaDispatcher(gestures.ScrollStateHolder(true), gestures.ScrollerHolder { asked.add(it); it * 0.6f }, job, 20).invoke(10f)
        assertEquals(listOf(-10f, 10f), asked)
        assertTrue(job.isCancelled)
        val upward = Job()
        LambdaDispatcher(gestures.ScrollStateHolder(false), gestures.ScrollerHolder { it * 0.6f }, upward, 20).invoke(-10f)
        assertTrue(upward.isCancelled)
    }

    @Test
    fun placementBodiesHonourDirectionAndOffsets() {
        val rtl = LayoutMeasureScope(LayoutDir.Rtl, 100)
        val density = MeasureScopeHolder(2f, LayoutDir.Rtl)
        val padded = PlaceableHolder(10, 10)
        // At density 2 in RTL with width 100, the padding values 5 and 3 become 10 and 6 px. With
        // the flag true, x mirrors to 100 - 10 - 10 = 80 and y is 6.
        LambdaDispatcher(PaddingHolder(5f, 3f, true), padded, density, 21).invoke(rtl)
        assertEquals(listOf(80, 6), listOf(padded.x, padded.y))
        val offset = PlaceableHolder(10, 10)
        // Code 23 with a false flag does not mirror, so the 10 px offset stays at x 10.
        LambdaDispatcher(OffsetSpec(5f, 3f, false), offset, density, 23).invoke(rtl)
        assertEquals(listOf(10, 6), listOf(offset.x, offset.y))
        val layered = PlaceableHolder(10, 10)
        // The position lambda packs x 10 into the high bits and y 20 into the low bits, and the
        // child is placed there with a layer.
        LambdaDispatcher(PositionHolder { OffsetHolder((10L shl 32) or 20L) }, density, layered, 22).invoke(LayoutMeasureScope(LayoutDir.Ltr, 100))
        assertEquals(listOf(10, 20), listOf(layered.x, layered.y))
        assertTrue(layered.withLayer)
        val inner = PlaceableHolder(10, 10)
        // In RTL the child lands at x 6, which is the third padding value 3 times density 2, and
        // at y 4, which is the second value 2 times 2.
        LambdaDispatcher(inner, density, AlignmentHolder(PaddingValuesImpl(1f, 2f, 3f, 4f)), 24).invoke(rtl)
        assertEquals(listOf(6, 4), listOf(inner.x, inner.y))
    }

    @Test
    fun rowPlacesChildrenAlongTheMainAxisWithTheirAlignment() {
        val center = object : CrossAlignment() {
            override fun align(size: Int, layoutDirection: LayoutDir, placeable: PlaceableHolder) = size / 2
        }
        val end = object : CrossAlignment() {
            override fun align(size: Int, layoutDirection: LayoutDir, placeable: PlaceableHolder) = size
        }
        val children = arrayOf<PlaceableHolder?>(PlaceableHolder(30, 30), PlaceableHolder(30, 60), PlaceableHolder(30, 40))
        val measurables = listOf(ParentDataHolder(null), ParentDataHolder(null), ParentDataHolder(end)).map { data ->
            object : MeasurableHolder { override fun parentData() = data }
        }
        val source = MeasureSourceHolder(children, measurables, center, 1)
        // The source covers children from index 1 up to 3, so child 0 is never placed. x comes
        // from the main-axis positions 0 and 40. The cross alignment gets the free space of 100
        // minus the child height, so 40 centred gives 20 and 60 at the end gives 60.
        LambdaDispatcher(source, MeasureResultHolder(1, 3, 100, intArrayOf(0, 40)), MeasureScopeHolder(1f, LayoutDir.Ltr), 25).invoke(null)
        assertFalse(children[0]!!.placed)
        assertEquals(listOf(0, 20), listOf(children[1]!!.x, children[1]!!.y))
        assertEquals(listOf(40, 60), listOf(children[2]!!.x, children[2]!!.y))
    }
}
