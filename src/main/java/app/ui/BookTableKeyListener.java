/*
 * Lets the Back key on a booking dialog close the whole booking activity rather than only the
 * dialog. It returns true to consume that key and false for every other key, so the system handles
 * those.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import uk.co.torvotix.my_orders.BookTableActivity;

public final class BookTableKeyListener implements DialogInterface.OnKeyListener {

    public final BookTableActivity activity;

    public BookTableKeyListener(BookTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            activity.finish();
            return true; // Consumed
        } else {
            return false; // Let the system handle it
        }
    }
}
