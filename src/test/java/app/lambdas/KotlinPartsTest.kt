/*
 * Unit tests for small Kotlin pieces. They cover a zero-argument lambda that returns null, a
 * collector that writes combined state values into an observer state, and two text spans that set
 * up a TextPaint for brush and draw-style drawing.
 */
package app.lambdas

import android.app.Application
import android.graphics.*
import android.text.TextPaint
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.structuralEqualityPolicy
import app.ui.text.SelectionFlowCollector
import drawing.Fill
import drawing.Stroke
import graphics.ShaderBrush
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import text.spans.BrushSpan
import text.spans.DrawStyleSpan

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KotlinPartsTest {
    /**
     * Makes a snapshot state with structural equality, so writing an equal value does not count as
     * a change.
     */
    private fun st(value: Any?) = mutableStateOf(value, structuralEqualityPolicy())

    @Test
    fun nullLambdaReturnsNull() {
        assertNull(NullLambda.INSTANCE.invoke())
        assertEquals(0, NullLambda.INSTANCE.arity)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun selectionFlowCollectorPushesEachCombinedValueIntoItsState() {
        val a = st(1)
        val b = st("x")
        val observer = st(null)
        val collector = SelectionFlowCollector({ a.value }, { b.value }, { true }, observer, null)
        // Dispatchers.Unconfined runs the collector in this thread up to its first suspension. The
        // first Triple is therefore already in the observer when launch returns.
        val job = CoroutineScope(Dispatchers.Unconfined).launch(block = collector as suspend CoroutineScope.() -> Unit)
        assertEquals(Triple(1, "x", true), observer.value)
        a.value = 2
        // Sending apply notifications lets the collector see the write to a, after which it pushes
        // the new Triple.
        Snapshot.sendApplyNotifications()
        assertEquals(Triple(2, "x", true), observer.value)
        job.cancel()
    }

    @Test
    fun brushSpanSetsAlphaAndCachesTheShaderPerSize() {
        var made = 0
        val brush = object : ShaderBrush() {
            override fun createShader(size: Long): Shader {
                made++
                return LinearGradient(0f, 0f, 1f, 1f, 0, -1, Shader.TileMode.CLAMP)
            }
        }
        val paint = TextPaint().apply { alpha = 77 }
        // A NaN alpha leaves the paint's own alpha of 77 untouched.
        BrushSpan(brush, Float.NaN).updateDrawState(paint)
        assertEquals(77, paint.alpha)
        val span = BrushSpan(brush, 0.5f)
        span.updateDrawState(paint)
        // An alpha of 0.5 comes out as 128, from 0.5 × 255 = 127.5.
        assertEquals(128, paint.alpha)
        // No shader is built while the span has no size.
        assertEquals(0, made)
        // Packs width 10 into the high 32 bits and height 20 into the low 32 bits of the size.
        span.size = (10f.toRawBits().toLong() shl 32) or 20f.toRawBits().toLong()
        span.updateDrawState(paint)
        span.updateDrawState(paint)
        // Two updates at the same size build the shader only once.
        assertEquals(1, made)
        assertNotNull(paint.shader)
    }

    @Test
    fun drawStyleSpanSetsFillOrStroke() {
        val paint = TextPaint().apply { pathEffect = DashPathEffect(floatArrayOf(1f, 1f), 0f) }
        // The stroke sets width 4, a round join and a square cap, and it clears the dashed path
        // effect set above.
        DrawStyleSpan(Stroke(4f, 2f, 1, 2)).updateDrawState(paint)
        assertEquals(Paint.Style.STROKE, paint.style)
        assertEquals(4f, paint.strokeWidth, 0f)
        assertEquals(Paint.Join.ROUND, paint.strokeJoin)
        assertEquals(Paint.Cap.SQUARE, paint.strokeCap)
        assertNull(paint.pathEffect)
        DrawStyleSpan(Fill.INSTANCE).updateDrawState(paint)
        assertEquals(Paint.Style.FILL, paint.style)
    }
}
