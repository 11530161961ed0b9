/*
 * Tests that a hand-assembled AutoSizeTextHelper shrinks single-line text to fit a 100 px wide
 * TextView. It also checks that the helper tells its listeners once, follows later text changes
 * and restores the original size when turned off. The helper's fields are filled in directly, so
 * all of them must be set before setEnabled(true) does the first fit, including the watcher and
 * layout listener that point back at it.
 */
package app.autosize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextHelperTest {
    private static final String LONG_TEXT = "Chicken tikka masala";

    @Test
    public void longTextShrinksToFitAndListenersAreTold() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(LONG_TEXT);
        // The exact 100 px width spec is the box the text must fit. At 40 px the long text is
        // wider than that, which forces a shrink.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 100, view.getMeasuredHeight());
        AutoSizeTextHelper helper = new AutoSizeTextHelper();
        helper.textView = view;
        helper.textPaint = new TextPaint();
        helper.textWatcher = new AutofitTextWatcher(helper);
        helper.layoutListener = new AutofitOnLayoutChangeListener(helper);
        helper.originalTextSize = 40;
        helper.maxTextSize = 40;
        helper.minTextSize = 8;
        helper.granularity = 0.5f;
        helper.maxLines = 1;
        helper.listeners = new ArrayList<>();
        List<float[]> changes = new ArrayList<>();
        helper.listeners.add((size, oldSize) -> changes.add(new float[] {size, oldSize}));

        // Enabling fits the text at once, so the size is read straight afterwards without another
        // layout pass.
        helper.setEnabled(true);

        float shrunk = view.getTextSize();
        assertTrue(shrunk >= 8 && shrunk < 40);
        assertTrue(view.getPaint().measureText(LONG_TEXT) <= 100);
        // There is exactly one notification, with the new size first and the 40 px starting size
        // second, in the order the listener stores them.
        assertEquals(1, changes.size());
        assertEquals(shrunk, changes.get(0)[0], 0);
        assertEquals(40, changes.get(0)[1], 0);

        // A short text fits at the 40 px maximum, so the watcher brings the size back up. Setting
        // the long text again lands on exactly the same shrunk size.
        view.setText("Tea");
        assertEquals(40, view.getTextSize(), 0);
        view.setText(LONG_TEXT);
        assertEquals(shrunk, view.getTextSize(), 0);

        // Turning the helper off restores originalTextSize rather than keeping the fitted size.
        helper.setEnabled(false);
        assertEquals(40, view.getTextSize(), 0);
    }
}
