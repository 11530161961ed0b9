package keys

import android.view.KeyEvent

/**
 * Stand-in for Compose's Key: a key is the Long value of its Android key code.
 */
object Key {
    fun matches(a: Long, b: Long): Boolean = a == b
}

/**
 * The key of a key event.
 */
fun KeyEvent.toKey(): Long = keyCode.toLong()
