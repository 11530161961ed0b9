/*
 * Receives the results of the booking screen's two network calls, using mode to tell them apart:
 * mode 0 is the request for booking options, and any other mode is the booking submission. Both
 * paths first dismiss the activity's progress dialog if one exists. A successful options reply
 * sets the header text, then either rebuilds the party-size spinner from 1 up to the maximum table
 * size or, when booking is off, shows a dialog that ends the activity; a failed one offers a
 * retry. A successful submission shows a confirmation that finishes the activity, and a failed one
 * shows the error dialog.
 */
package app.ui;

import android.util.Log;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.torvotix.my_orders.BookTableActivity;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingOptionsResponse;

/**
 * Uses the raw Callback type, so mode 0 casts the response body to TableBookingOptionsResponse by
 * hand.
 */
public final class BookTableResponseCallback implements Callback {

    public final int mode;
    public final BookTableActivity activity;

    public BookTableResponseCallback(BookTableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call apiCall, Throwable throwable) {

        switch (mode) {
            case 0:
                // api call failed
                Log.e("MyOrders", String.valueOf(throwable.getLocalizedMessage()));
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                BookTableActivity.showRetryDialog(activity);
                break;
            default:
                // api call failed
                Log.e("MyOrders", String.valueOf(throwable.getLocalizedMessage()));
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                BookTableActivity.showErrorDialog(activity);
                break;
        }

    }

    @Override
    public void onResponse(Call apiCall, Response response) {

        switch (mode) {
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    TableBookingOptionsResponse tbr = (TableBookingOptionsResponse) response.body();
                    // use the custom title if one was returned
                    String title = tbr.getCustomTableBookingMessage();
                    if (title != null) {
                        activity.headerText.setText(title);
                    } else {
                        activity.headerText.setText(R.string.string_book_a_table);
                    }
                    if (tbr.hasBookATable()) {
                        // table booking is available
                        int maxTableSize = tbr.getMaxTableSize();
                        // -1 means there is no previous choice; it is replaced only when an
                        // adapter from an earlier load exists.
                        int existingValue = -1;
                        if (activity.adapter != null) {
                            // need to maintain spinner position if re-creating
                            existingValue = activity.partySpinner.getSelectedItemPosition();
                            // The previous position is read before the old adapter is cleared,
                            // because clearing empties the spinner's data.
                            activity.adapter.clear();
                        }
                        List<String> partyList = new ArrayList<>();
                        // Builds the labels "1" to maxTableSize, so position p stands for a party
                        // of p + 1; a maxTableSize below 1 gives an empty list.
                        for (int i = 1; i <= maxTableSize; i++) {
                            partyList.add(String.valueOf(i));
                        }
                        activity.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                                partyList);
                        // Specify the layout to use when the list of choices appears
                        activity.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Apply the adapter to the spinner
                        activity.partySpinner.setAdapter(activity.adapter);
                        // Attach listener
                        activity.partySpinner.setOnItemSelectedListener(activity);
                        // A previous position is kept only if it is above 0 and still inside the
                        // new list. With maxTableSize 6, position 3 is kept and partySize becomes
                        // "4", while position 0 or a position past the new maximum falls back to
                        // the default.
                        if (existingValue > 0 && existingValue < maxTableSize) {
                            activity.partySpinner.setSelection(existingValue);
                            // update size!
                            activity.partySize = String.valueOf(1 + existingValue);
                        } else {
                            // go for default i.e. party of 2
                            if (partyList.size() > 1) {
                                // Position 1 is the label "2", the default when the list has at
                                // least two entries; a shorter list leaves partySize at "1".
                                activity.partySpinner.setSelection(1);
                                activity.partySize = "2";
                            } else {
                                activity.partySize = "1";
                            }
                        }


                    } else {
                        // not available, show dialog and exit activity
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Booking is not offered, so OK goes through BookTableDialogListener mode
                        // 0, which finishes the activity.
                        builder.setTitle(R.string.error_table_booking_disabled_title);
                        builder.setMessage(R.string.error_table_booking_disabled_message);
                        builder.setPositiveButton(activity.getString(android.R.string.ok),
                                new BookTableDialogListener(activity, 0));
                        // show error icon
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                } else {
                    // show retry dialog
                    BookTableActivity.showRetryDialog(activity);
                }
                break;
            default:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // show confirmation dialog and close this activity when OK clicked
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Booking Request Sent");
                    builder.setMessage("We will be in touch to confirm your booking as soon as possible.");
                    // ConfirmDialogClickListener mode 0 casts this callback back and finishes its
                    // activity when OK is pressed.
                    builder.setPositiveButton("OK", new ConfirmDialogClickListener(0, this));
                    // show info icon
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    // The dialog cannot be cancelled, so the only way out is OK and the finish it
                    // triggers.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // A non-successful HTTP status for the submission shows the same error dialog
                    // as a network failure.
                    BookTableActivity.showErrorDialog(activity);
                }
                break;
        }

    }
}
