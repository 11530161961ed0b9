// Stand-in: Compose's content draw scope as minified, drawing on an Android canvas.
package r0

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.roundToInt

open class E_2(@JvmField val canvas: Canvas, private val content: (Canvas) -> Unit) {
    // Draws the content the scope wraps.
    fun b() = content(canvas)

    open fun drawPath(path: c0.f_2, brush: c0.l_2, alpha: Float, style: Any?) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = brush.color
        paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        if (style is Paint.Style) paint.style = style
        canvas.drawPath(path.path, paint)
    }
}
