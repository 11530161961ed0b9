package input;

import android.view.KeyEvent;

/**
 * Stand-in for Compose's text-field key mapping: the editing command code for a key event, 0 for
 * none.
 */
public interface KeyMapping {
    int map(KeyEvent event);
}
