// Stand-in for the CircleProgressView library view (not served): a plain View that draws its value, out of 100, as an arc
// with the value, rounded, in its middle.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    /**
     * This maximum is fixed here; the library's maximum can be changed with setMaxValue.
     */
    private static final float MAX_VALUE = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        // The library view reads its cpv_ attributes from attrs; this stub ignores attrs and
        // always draws in dark gray.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    /** Moves the value from one point to another over the duration. */
    public void setValueAnimated(float from, float to, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> setValue((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        canvas.drawArc(bounds, -90f, 360f * value / MAX_VALUE, false, paint);
        textPaint.setTextSize(bounds.height() / 3);
        canvas.drawText(String.valueOf(Math.round(value)), bounds.centerX(),
                bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
