// Stand-in: Compose's draw scope and canvas, drawing on an Android canvas.
package drawing

import android.graphics.Canvas
import android.graphics.Paint

open class CanvasHolder(@JvmField val canvas: Canvas) {
    open fun drawPath(path: graphics.PathWrapper, paint: Paint) = canvas.drawPath(path.path, paint)
}

class DrawContext(private val canvas: CanvasHolder) {
    fun canvas(): CanvasHolder = canvas
}

class DrawScopeHolder(canvas: CanvasHolder) {
    private val context = DrawContext(canvas)

    fun drawContext(): DrawContext = context
}
