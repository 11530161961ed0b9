/*
 * Shrinks a TextView's font so its displayed text fits the view's inner width within a finite line
 * limit, never going below a minimum size. setEnabled attaches the stored text watcher and layout
 * listener and sizes the text at once, and setMinTextSize resizes when the minimum changes.
 * autoSize measures with the shared textPaint, calls the recursive bisection in searchTextSize
 * when the text overflows, applies the result in pixels and tells listeners when the size changed.
 */
package app.autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks the text of a TextView so that it fits the view's width and line limit.
 */
public final class AutoSizeTextHelper {

    public TextView textView;
    public AutofitTextWatcher textWatcher;
    public AutofitOnLayoutChangeListener layoutListener;
    public TextPaint textPaint;

    /**
     * setEnabled acts only when the new value differs from this, so listeners are never attached
     * twice.
     */
    public boolean enabled;
    /**
     * True only while autoSize runs, and reset before listeners are notified.
     */
    public boolean inAutoSize;
    /**
     * Pixel size that setEnabled(false) puts back.
     */
    public float originalTextSize;
    /**
     * Held in pixels after unit conversion; autoSize raises any smaller result to it.
     */
    public float minTextSize;
    public float maxTextSize;
    public float granularity;
    /**
     * autoSize leaves the size alone when this is zero, negative or Integer.MAX_VALUE.
     */
    public int maxLines;

    /**
     * May be null, in which case autoSize notifies no one.
     */
    public ArrayList<AutoSizeListener> listeners;

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                TextView textView = this.textView;
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autoSize();
            } else {
                TextView textView = this.textView;
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling restores the original size, undoing any shrinking.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
    }

    /**
     * Converts the value to pixels with the view's display metrics, or the system's when there is
     * no context, and reruns autoSize only if the pixel value changed; for example 12 in
     * COMPLEX_UNIT_SP at a scaled density of 2 stores 24.
     */
    public void setMinTextSize(float minTextSize, int unit) {
        Context context = textView.getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        float size = TypedValue.applyDimension(unit, minTextSize, displayMetrics);
        if (size != this.minTextSize) {
            this.minTextSize = size;
            autoSize();
        }
    }

    /**
     * Bisects [min, max] on text size: each call tries the midpoint and recurses into the lower or
     * upper half. With min 0, max 40 and granularity 1 it tries 20; if that gives too many lines
     * it tries 10 in [0, 20], and so on until the range is narrower than granularity, when it
     * returns the range's lower end.
     */
    public static float searchTextSize(CharSequence candidate, TextPaint paint, float maxWidth, int maxLines, float min, float max, float granularity, DisplayMetrics displayMetrics) {
        float mid = (min + max) / 2;
        // COMPLEX_UNIT_PX returns mid unchanged, so the paint is set to mid pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        StaticLayout layout = null;
        int lineCount = 1;
        // For one line no layout is built and lineCount stays 1, so only the measured width
        // decides the step.
        if (maxLines != 1) {
            layout = new StaticLayout(candidate, paint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        // Too many lines at mid means mid is too large, so the upper half is discarded.
        if (lineCount > maxLines) {
            // too many lines - reduce text size
            if (max - min < granularity) {
                // range is narrower than the granularity - return
                return min;
            }
            return searchTextSize(candidate, paint, maxWidth, maxLines, min, mid, granularity, displayMetrics);
        } else if (lineCount < maxLines) {
            // too few lines - increase text size
            return searchTextSize(candidate, paint, maxWidth, maxLines, mid, max, granularity, displayMetrics);
        } // else lineCount == maxLines - we are good; check the width...

        // Reached only when the line count equals maxLines; the widest line is compared with the
        // available width.
        float widestLine = 0;
        if (maxLines == 1) {
            widestLine = paint.measureText(candidate, 0, candidate.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > widestLine) {
                    widestLine = layout.getLineWidth(i);
                }
            }
        }

        if (max - min < granularity) {
            // range is narrower than the granularity - return
            return min;
        }

        if (widestLine > maxWidth) {
            // too wide - reduce text size
            return searchTextSize(candidate, paint, maxWidth, maxLines, min, mid, granularity, displayMetrics);
        } else if (widestLine < maxWidth) {
            // not wide enough - increase text size
            return searchTextSize(candidate, paint, maxWidth, maxLines, mid, max, granularity, displayMetrics);
        } // else widestLine == maxWidth - we are good; return size
        return mid;
    }

    /**
     * Runs only with a finite positive line limit and a positive inner width; otherwise the size
     * is left as it is, but inAutoSize is still reset and listeners are still checked.
     */
    public void autoSize() {
        final float oldTextSize = textView.getTextSize();

        inAutoSize = true;
        TextPaint paint = textPaint;
        TextView textView = this.textView;
        float minTextSize = this.minTextSize;
        float maxTextSize = this.maxTextSize;
        int maxLines = this.maxLines;
        float granularity = this.granularity;
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            // Padding is excluded so the text is fitted to the content area.
            int textViewWidth = textView.getWidth() - (textView.getPaddingLeft() + textView.getPaddingRight());
            if (textViewWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod transformationMethod = textView.getTransformationMethod();

                // Measures the text the view actually displays after its transformation, not the
                // raw text.
                if (transformationMethod != null) {
                    text = transformationMethod.getTransformation(text, textView);
                }

                Context context = textView.getContext();

                Resources r;
                if (context == null) {
                    r = Resources.getSystem();
                } else {
                    r = context.getResources();
                }

                DisplayMetrics displayMetrics = r.getDisplayMetrics();
                // Copies the view's paint into the shared paint so measurements use its typeface
                // and flags without changing the view's own paint.
                paint.set(textView.getPaint());
                paint.setTextSize(maxTextSize);

                float textSize;
                // A single line is searched only if it is wider than the view at the maximum size;
                // otherwise the maximum is kept unless wrapping gives too many lines.
                if (maxLines == 1 && paint.measureText(text, 0, text.length()) > textViewWidth) {
                    // single line is wider than the view => search
                    textSize = searchTextSize(text, paint, textViewWidth, maxLines, 0, maxTextSize, granularity, displayMetrics);
                } else {
                    // multi-line or 1 line fits => only reduce if there are too many lines
                    textSize = maxTextSize;
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, displayMetrics));
                    StaticLayout layout = new StaticLayout(text, paint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                    if (layout.getLineCount() > maxLines) {
                        // search for a text size that fits all the lines
                        textSize = searchTextSize(text, paint, textViewWidth, maxLines, 0, maxTextSize, granularity, displayMetrics);
                    }
                }

                // The search starts at 0, so its result can fall below the minimum and is raised
                // to it here.
                if (textSize < minTextSize) {
                    // never go below the minimum size
                    textSize = minTextSize;
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        inAutoSize = false;

        // Listeners get the new and old sizes only when the applied size differs from the size
        // before the call.
        if (textView.getTextSize() != oldTextSize) {
            if (listeners != null) {
                for (AutoSizeListener listener : listeners) {
                    listener.onTextSizeChange(textView.getTextSize(), oldTextSize);
                }
            }
        }
    }
}
