// Stand-in: Compose text's paragraph search: the paragraph holding an index (the last for its end).
package search

import text.ParagraphEntry

object ParagraphSearch {
    @JvmStatic
    fun findParagraphByIndex(index: Int, paragraphs: List<*>): Int {
        var low = 0
        var high = paragraphs.size - 1
        if (index >= (paragraphs[high] as ParagraphEntry).end) return high
        while (low < high) {
            val mid = (low + high) ushr 1
            if ((paragraphs[mid] as ParagraphEntry).end <= index) low = mid + 1 else high = mid
        }
        return low
    }
}
