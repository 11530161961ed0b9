/*
 * Forwards a date picked in a DatePickerDialog to the booking activity. The picker's zero-based
 * month is passed on unchanged, in day, month, year order.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import uk.co.torvotix.my_orders.BookTableActivity;

public final class BookTableDateListener implements DatePickerDialog.OnDateSetListener {

    public final BookTableActivity activity;

    public BookTableDateListener(BookTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        //update view with selected date
        activity.setDate(day, month, year);
    }

}
