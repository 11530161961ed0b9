// Stand-in: Compose text input types: a text-field value (text and packed selection), an offset
// mapping, the input session (keeps the state last sent to it) and Row/Column measure results.
package input

class TextFieldValueState(@JvmField val text: text.AnnotatedText, @JvmField val selection: Long)

fun interface OffsetMappingHolder {
    fun originalToTransformed(offset: Int): Int
}

class TextInputSessionHolder {
    @JvmField var state: TextFieldValueState? = null

    /**
     * Ignores old; Compose's session sends both values to the platform input service.
     */
    fun onChange(old: TextFieldValueState?, new: TextFieldValueState) {
        state = new
    }
}

// Children start until end; positions holds their main-axis positions; width is the cross size.
class MeasureResultHolder(@JvmField val start: Int, @JvmField val end: Int, @JvmField val width: Int, @JvmField val positions: Any)
