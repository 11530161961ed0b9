/*
 * Writes the picked time into the booking time field, clearing any earlier validation error, and
 * sets the activity's dateChosen flag.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import uk.co.torvotix.my_orders.BookTableActivity;

public final class BookTableTimeListener implements TimePickerDialog.OnTimeSetListener {

    public final BookTableActivity activity;

    public BookTableTimeListener(BookTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        //update view with selected time
        activity.timeField.setError(null);
        // Hour and minute are joined without zero padding, so 09:05 appears as 9:5.
        activity.timeField.setText(hour + ":" + minute);
        activity.dateChosen = true;
    }

}
