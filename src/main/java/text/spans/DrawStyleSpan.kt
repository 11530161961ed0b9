/*
 * Copies a fill or stroke draw style onto text paint. Fill sets the paint style only; stroke also
 * sets width, miter, join and cap, and clears the path effect.
 */
package text.spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.DrawStyle
import drawing.Fill
import drawing.Stroke
import graphics.StrokeCap
import graphics.StrokeJoin

class DrawStyleSpan(@JvmField val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {
    /**
     * A null paint, or a style that is neither the Fill instance nor a Stroke, leaves nothing
     * changed.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.apply {
            val currentStyle = drawStyle
            when {
                currentStyle == Fill.INSTANCE -> this.style = Paint.Style.FILL
                currentStyle is Stroke -> with(currentStyle) {
                    style = Paint.Style.STROKE
                    strokeWidth = width
                    strokeMiter = miter
                    // Unknown join or cap values fall back to MITER and BUTT.
                    strokeJoin = when {
                        StrokeJoin.matches(join, 0) -> Paint.Join.MITER
                        StrokeJoin.matches(join, 1) -> Paint.Join.ROUND
                        StrokeJoin.matches(join, 2) -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    strokeCap = when {
                        StrokeCap.matches(cap, 0) -> Paint.Cap.BUTT
                        StrokeCap.matches(cap, 1) -> Paint.Cap.ROUND
                        StrokeCap.matches(cap, 2) -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Cleared on every stroke, which drops any effect set earlier on this paint.
                    this@apply.pathEffect = null
                }
            }
        }
    }
}
