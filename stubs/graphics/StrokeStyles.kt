// Stand-in: Compose's StrokeJoin and StrokeCap value classes: codes compared as plain ints.
package graphics

object StrokeJoin {
    @JvmStatic
    fun matches(value: Int, code: Int): Boolean = value == code
}

object StrokeCap {
    @JvmStatic
    fun matches(value: Int, code: Int): Boolean = value == code
}
