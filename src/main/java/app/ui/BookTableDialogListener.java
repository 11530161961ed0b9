/*
 * Handles a dialog button on the booking screen by mode: 0 and 2 close the activity, 1 submits the
 * booking, and any other mode reloads the booking options as a retry. The response callback uses
 * mode 0 for the booking-disabled dialog.
 */
package app.ui;

import android.content.DialogInterface;

import uk.co.torvotix.my_orders.BookTableActivity;

public final class BookTableDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final BookTableActivity activity;

    public BookTableDialogListener(BookTableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // submit details to server
                BookTableActivity.submitBooking(activity);
                break;
            case 2:
                // finish the activity
                activity.finish();
                break;
            default:
                // retry request for booking options
                activity.loadBookingOptions();
                break;
        }

    }
}
