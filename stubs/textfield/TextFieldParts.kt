// Stand-in: Compose text-field layout shapes: the field's layout state (null before the first
// layout) with its selection paint, the layout result's paragraphs, and offset packing.
package textfield

import android.graphics.Paint

class MultiParagraphIntrinsics(@JvmField val annotatedText: Any)

class MultiParagraph(@JvmField val intrinsics: MultiParagraphIntrinsics, @JvmField val list: List<text.ParagraphEntry>)

class TextLayoutResult(@JvmField val paragraphs: MultiParagraph)

class TextLayoutState(@JvmField val layoutResult: TextLayoutResult)

class SelectionHolder(private val layout: TextLayoutState?, @JvmField val selectionPaint: Paint) {
    fun layout(): TextLayoutState? = layout
}

object OffsetMath {
    @JvmStatic
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
