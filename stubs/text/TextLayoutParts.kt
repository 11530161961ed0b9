// Stand-in: Compose text shapes: annotated text, a paragraph laid out by an Android Layout within a
// multi-paragraph text, and packed text ranges (start high 32 bits, end low 32).
package text

import android.text.Layout

class AnnotatedText(@JvmField val text: String)

class LayoutInfo(@JvmField val delegate: Layout, @JvmField val offset: Int)

class ParagraphLayout(@JvmField val text: CharSequence, @JvmField val info: LayoutInfo)

class ParagraphEntry(@JvmField val paragraph: ParagraphLayout, @JvmField val start: Int, @JvmField val end: Int, @JvmField val top: Float) {
    fun toLocal(index: Int): Int = index.coerceIn(start, end) - start
}

object SelectionRange {
    @JvmStatic
    fun min(range: Long): Int = minOf((range ushr 32).toInt(), range.toInt())

    @JvmStatic
    fun max(range: Long): Int = maxOf((range ushr 32).toInt(), range.toInt())

    @JvmStatic
    fun collapsed(range: Long): Boolean = (range ushr 32).toInt() == range.toInt()
}
