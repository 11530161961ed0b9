/*
 * Tests helper classes from across the app under Robolectric. The subjects are a table-driven
 * interpolator, a decaying cosine interpolator, a datatransport priority mapping, a runtime
 * annotation, a theme-overlay wrapper, and small coroutine-support types (a lazy value, a
 * continuation, Unit and an init error). Each test builds its subject directly and asserts exact
 * outputs, so the expected numbers record the behaviour a change must keep.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.animation.LookupInterpolator;
import app.annotation.Label;
import app.coroutines.InitError;
import app.coroutines.LazyValue;
import app.coroutines.ResultContinuation;
import app.coroutines.Unit;
import app.priority.PriorityMapping;
import app.theme.ThemeWrapperUtils;
import app.ui.DecayingCosineInterpolator;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.datatransport.Priority;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.torvotix.my_orders.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaPartsTest {

    /**
     * These two classes exist only to carry the annotation, one with a value and one without.
     * Reading it back through getAnnotation requires runtime retention.
     */
    @Label("orders")
    private static class Labelled {
    }

    @Label
    private static class Unlabelled {
    }

    @Test
    public void lookupInterpolatorInterpolatesBetweenTableEntries() {
        // Four entries spread over [0,1] give steps of 1/3. Input 0.4 is 1.2 steps, so the result
        // is 0.1 + 0.2 × (0.9 − 0.1) = 0.26. Input 5/6 is 2.5 steps, giving 0.9 + 0.5 × 0.1 =
        // 0.95. Inputs outside [0,1] clamp to the end entries.
        LookupInterpolator interpolator = new LookupInterpolator(new float[] {0f, 0.1f, 0.9f, 1f}) { };

        assertEquals(0.26f, interpolator.getInterpolation(0.4f), 1e-5);
        assertEquals(0.95f, interpolator.getInterpolation(5f / 6), 1e-5);
        assertEquals(1f, interpolator.getInterpolation(1.5f), 0);
        assertEquals(0f, interpolator.getInterpolation(-1f), 0);
    }

    @Test
    public void decayingCosineInterpolatorBouncesTowardOne() {
        DecayingCosineInterpolator interpolator = new DecayingCosineInterpolator();
        // The expected values equal 1 − e^(−t/decay)·cos(frequency·t). At t = 0.1, e^(−0.5)·cos(2)
        // ≈ −0.2524, giving 1.25241. At t = 1, e^(−5)·cos(20) ≈ 0.00275, giving 0.99725, just
        // under 1.
        interpolator.decay = 0.2;
        interpolator.frequency = 20;

        assertEquals(0f, interpolator.getInterpolation(0f), 1e-5);
        assertEquals(1.25241f, interpolator.getInterpolation(0.1f), 1e-5);
        assertEquals(1.06888f, interpolator.getInterpolation(0.5f), 1e-5);
        assertEquals(0.99725f, interpolator.getInterpolation(1f), 1e-5);
    }

    @Test
    public void priorityMapsToValueAndBack() {
        // The mapping gives DEFAULT 0, VERY_LOW 1 and HIGHEST 2. An unmapped value throws
        // IllegalArgumentException naming the value, and a null priority throws
        // IllegalStateException.
        assertEquals(0, PriorityMapping.priorityValue(Priority.DEFAULT));
        assertEquals(1, PriorityMapping.priorityValue(Priority.VERY_LOW));
        assertEquals(2, PriorityMapping.priorityValue(Priority.HIGHEST));
        assertSame(Priority.HIGHEST, PriorityMapping.priorityFromValue(2));
        assertEquals("Unknown Priority for value 3",
                assertThrows(IllegalArgumentException.class, () -> PriorityMapping.priorityFromValue(3)).getMessage());
        assertThrows(IllegalStateException.class, () -> PriorityMapping.priorityValue(null));
    }

    @Test
    public void labelIsReadBack() {
        assertEquals("orders", Labelled.class.getAnnotation(Label.class).value());
        assertEquals("", Unlabelled.class.getAnnotation(Label.class).value());
    }

    @Test
    public void themeOverlayWrapsOnceWithAndroidThemeOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, ThemeWrapperUtils.wrap(app, null, 0, 0));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light")
                .build();
        // Both attributes are set here. The wrapper's theme id is the dark materialThemeOverlay,
        // yet isLightTheme resolves to true, so the light android:theme is applied on top of the
        // overlay.
        Context wrapped = ThemeWrapperUtils.wrap(app, attrs, 0, 0);

        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue isLight = new TypedValue();
        assertTrue(wrapped.getTheme().resolveAttribute(R.attr.isLightTheme, isLight, true));
        assertTrue(isLight.data != 0);
        // Wrapping a context that is already wrapped returns it unchanged, so overlays are not
        // stacked twice.
        assertSame(wrapped, ThemeWrapperUtils.wrap(wrapped, attrs, 0, 0));
    }

    @Test
    public void lazyValueRunsItsInitializerOnce() {
        AtomicInteger calls = new AtomicInteger();
        LazyValue lazy = new LazyValue();
        lazy.initializer = () -> "value " + calls.incrementAndGet();

        // Before the first getValue, toString returns a fixed message without running the
        // initializer. Afterwards toString shows the value, the counter shows a single run, and
        // the initializer has been cleared to null.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value 1", lazy.getValue());
        assertEquals("value 1", lazy.getValue());
        assertEquals("value 1", lazy.toString());
        assertEquals(1, calls.get());
        assertNull(lazy.initializer);
    }

    @Test
    public void resultContinuationKeepsResultAndDropsDelegate() {
        ResultContinuation continuation = new ResultContinuation();
        continuation.delegate = new ResultContinuation();

        continuation.resumeWith("r");

        assertNull(continuation.delegate);
        assertEquals("r", continuation.result);
        assertSame(EmptyCoroutineContext.INSTANCE, continuation.getContext());
    }

    @Test
    public void unitPrintsLikeKotlinAndInitErrorPassesExceptionHandlers() {
        assertEquals("kotlin.Unit", Unit.INSTANCE.toString());
        Throwable cause = new IllegalStateException();
        // assertThrows passes only because InitError escapes the catch block. The message and
        // cause given to its constructor come back unchanged.
        InitError error = assertThrows(InitError.class, () -> {
            try {
                throw new InitError("init failed", cause);
            } catch (Exception e) {
                // an Error is not caught here
            }
        });
        assertEquals("init failed", error.getMessage());
        assertSame(cause, error.getCause());
    }
}
