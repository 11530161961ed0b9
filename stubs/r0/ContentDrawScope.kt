// Stand-in: Compose's content draw scope, drawing on an Android canvas.
package r0

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.roundToInt

open class ContentDrawScope(@JvmField val canvas: Canvas, private val content: (Canvas) -> Unit) {
    // Draws the content the scope wraps.
    fun drawContent() = content(canvas)

    open fun drawPath(path: c0.AndroidPath, brush: c0.SolidColor, alpha: Float, style: Any?) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = brush.color
        // Replaces the color's own alpha; Compose multiplies the two.
        paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        if (style is Paint.Style) paint.style = style
        canvas.drawPath(path.path, paint)
    }
}
