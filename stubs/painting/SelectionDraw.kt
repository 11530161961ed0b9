// Stand-in: Compose's TextPainter.paint: draws each paragraph's Android layout at its top.
package painting

import drawing.CanvasHolder
import textfield.TextLayoutResult

object SelectionDraw {
    @JvmStatic
    fun draw(canvas: CanvasHolder, layoutResult: TextLayoutResult) {
        // Never clips; TextPainter.paint clips overflowing text unless overflow is Visible.
        for (paragraph in layoutResult.paragraphs.list) {
            val save = canvas.canvas.save()
            canvas.canvas.translate(0f, paragraph.top)
            paragraph.paragraph.info.delegate.draw(canvas.canvas)
            canvas.canvas.restoreToCount(save)
        }
    }
}
