package input

import android.view.KeyEvent

/**
 * Stand-in for Compose's mapped keys: the keys the text-field key mapping looks for, as the key
 * values keys.toKey gives.
 */
object MappedKeys {
    const val DIRECTION_LEFT: Long = KeyEvent.KEYCODE_DPAD_LEFT.toLong()
    const val DIRECTION_RIGHT: Long = KeyEvent.KEYCODE_DPAD_RIGHT.toLong()
    const val DIRECTION_UP: Long = KeyEvent.KEYCODE_DPAD_UP.toLong()
    const val DIRECTION_DOWN: Long = KeyEvent.KEYCODE_DPAD_DOWN.toLong()
    const val BACKSLASH: Long = KeyEvent.KEYCODE_BACKSLASH.toLong()
    const val DELETE: Long = KeyEvent.KEYCODE_FORWARD_DEL.toLong()
    const val BACKSPACE: Long = KeyEvent.KEYCODE_DEL.toLong()
    const val H: Long = KeyEvent.KEYCODE_H.toLong()
    const val MOVE_HOME: Long = KeyEvent.KEYCODE_MOVE_HOME.toLong()
    const val MOVE_END: Long = KeyEvent.KEYCODE_MOVE_END.toLong()
}
