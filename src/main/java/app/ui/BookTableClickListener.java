/*
 * Routes a click on the booking screen by its fixed mode. Modes 0 and 1 ask the activity to show
 * dialog 1000 or 2000, and any other mode submits the booking through
 * BookTableActivity.submitBooking.
 */
package app.ui;

import android.view.View;

import uk.co.torvotix.my_orders.BookTableActivity;

public final class BookTableClickListener implements View.OnClickListener {

    public final int mode;
    public final BookTableActivity activity;

    public BookTableClickListener(BookTableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.showDialog(1000);
                break;
            case 1:
                activity.showDialog(2000);
                break;
            default:
                BookTableActivity.submitBooking(activity);
                break;
        }
    }
}
