/*
 * Hides the soft keyboard when a form's scrolling view is touched, in mode 1 only; other modes
 * pass every touch on untouched.
 */
package input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Mode 1 is set on a form's scrolling view: a touch outside the fields moves the focus to the
 * scrolling view and hides the keyboard. The touch is never consumed, so the view still scrolls.
 */
public final class TouchListener implements View.OnTouchListener {

    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first finger down of a gesture acts, so a drag hides the keyboard once, not on
        // every move event.
        if (mode == 1 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.requestFocus();
            InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service can come back null, in which case hiding is skipped.
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }
}
