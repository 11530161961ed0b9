/*
 * Robolectric tests of the table booking screen against a local ShopServer. Opening the screen
 * loads the booking options and fills the header and the party size spinner, or shows an error
 * dialog whose retry loads again. Submitting validates the fields, posts the booking, stores the
 * customer for the next visit and confirms with a dialog. Each test starts its own server and
 * stops it in finally, and @Before removes stored customers so that prefilling starts from
 * nothing. The helpers at the end open the screen, fill fields, drive the pickers, submit and idle
 * the main looper after dialog clicks.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import records.CustomerRecord;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class BookTableActivityTest {

    @Before
    public void forgetCustomer() {
        // Deletes stored customers so the prefill and single-record checks see only what the test
        // itself saves.
        for (CustomerRecord c : Realm.getDefaultInstance().where(CustomerRecord.class).findAll()) {
            c.deleteFromRealm();
        }
    }

    @Test
    public void optionsFillTheSpinnerFromTheServerAndAFailedLoadOffersRetry() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            BookTableActivity activity = open();
            assertEquals("Book a table with us", activity.headerText.getText().toString());
            // The spinner lists one entry per party size from 1 up to the server's maximum, with 2
            // selected and copied into partySize.
            assertEquals(8, activity.partySpinner.getCount());
            assertEquals("8", activity.partySpinner.getItemAtPosition(7));
            assertEquals("2", activity.partySpinner.getSelectedItem());
            assertEquals("2", activity.partySize);

            JsonObject options = shop.data.getAsJsonObject("tableBookingOptions");
            // Swapping the options for a plain string makes the load fail.
            shop.data.add("tableBookingOptions", new JsonPrimitive("unreadable"));
            BookTableActivity failed = open();
            assertEquals(0, failed.partySpinner.getCount());
            AlertDialog retry = latestAlert();
            assertEquals(failed.getString(R.string.generalerror), message(retry));
            options.remove("customTableBookingMessage");
            // The options restored for the retry have no custom message and allow a single seat.
            options.addProperty("maxTableSize", 1);
            shop.data.add("tableBookingOptions", options);
            click(retry, DialogInterface.BUTTON_POSITIVE);
            // The retry reloads asynchronously, so the test waits until the spinner has entries.
            WelcomeStart.await(() -> failed.partySpinner.getCount() > 0);
            // Without a custom message, the header falls back to the string resource.
            assertEquals(failed.getString(R.string.string_book_a_table), failed.headerText.getText().toString());
            assertEquals(1, failed.partySpinner.getCount());
            assertEquals("1", failed.partySize);
        } finally {
            shop.stop();
        }
    }

    @Test
    public void bookingDisabledClosesTheScreen() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            shop.data.getAsJsonObject("tableBookingOptions").addProperty("bookATable", false);
            BookTableActivity activity = open();
            AlertDialog disabled = latestAlert();
            assertEquals(activity.getString(R.string.error_table_booking_disabled_message), message(disabled));
            // The activity finishes only when the dialog's positive button is pressed, not when
            // the dialog is shown.
            assertFalse(activity.isFinishing());
            click(disabled, DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        } finally {
            shop.stop();
        }
    }

    @Test
    public void aBookingWithoutANameOrOtherValidFieldsIsRefused() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            BookTableActivity activity = open();
            // Kept so the test can show later that no new progress dialog was opened, that is, no
            // request was sent.
            Dialog optionsProgress = activity.progressDialog;
            activity.findViewById(R.id.submitButton).performClick();
            // With nothing picked, the missing date is reported on the time field.
            assertEquals(activity.getString(R.string.noDate), activity.timeField.getError().toString());
            assertEquals(activity.getString(R.string.bt_name_error), activity.nameField.getError().toString());
            assertEquals(activity.getString(R.string.error_invalid_email), activity.emailField.getError().toString());
            assertEquals(activity.getString(R.string.error_invalid_phone), activity.phoneField.getError().toString());

            fill(activity, "", "ann@example.museum", "0123 456 789");
            // Errors left from the first submit are cleared so the checks below see only the
            // second submit's result.
            activity.nameField.setError(null);
            activity.emailField.setError(null);
            activity.phoneField.setError(null);
            pickDateAndTime(activity);
            activity.findViewById(R.id.submitButton).performClick();
            assertNull(activity.timeField.getError());
            assertNull(activity.phoneField.getError());
            // A top-level domain of more than four letters is a valid address.
            assertNull(activity.emailField.getError());
            assertEquals(activity.getString(R.string.bt_name_error), activity.nameField.getError().toString());
            assertSame(optionsProgress, activity.progressDialog);
            // A refused booking stores no customer and posts nothing.
            assertTrue(Realm.getDefaultInstance().where(CustomerRecord.class).findAll().isEmpty());
            assertTrue(shop.bookings.isEmpty());
        } finally {
            shop.stop();
        }
    }

    @Test
    public void aValidBookingReachesTheServerAndIsConfirmed() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            BookTableActivity activity = open();
            fill(activity, "Ann Lee", "ann@example.com", "0123 456 789");
            // Position 3 is the fourth entry, so the party size sent is "4"; idling lets the
            // selection listener run.
            activity.partySpinner.setSelection(3);
            shadowOf(Looper.getMainLooper()).idle();
            pickDateAndTime(activity);
            assertEquals("24 Dec 2030", activity.dateField.getText().toString());
            assertEquals("19:30", activity.timeField.getText().toString());

            // The shop refuses the first post: the error dialog's retry posts again.
            shop.data.getAsJsonObject("tableBookingOptions").addProperty("bookATable", false);
            activity.findViewById(R.id.submitButton).performClick();
            WelcomeStart.await(() -> !activity.progressDialog.isShowing());
            AlertDialog error = latestAlert();
            assertEquals(activity.getString(R.string.generalerror), message(error));
            shop.data.getAsJsonObject("tableBookingOptions").addProperty("bookATable", true);
            click(error, DialogInterface.BUTTON_POSITIVE);
            // The retry sends the same form again once bookings are re-enabled; only this second
            // post is recorded.
            WelcomeStart.await(() -> !shop.bookings.isEmpty() && !activity.progressDialog.isShowing());

            assertEquals(1, shop.bookings.size());
            JsonObject booking = shop.bookings.get(0);
            // The server receives the date as day/month/two-digit year, while the field shows the
            // month by name.
            assertEquals("24/12/30", booking.get("date").getAsString());
            assertEquals("19:30", booking.get("time").getAsString());
            assertEquals("4", booking.get("partySize").getAsString());
            assertEquals("Ann Lee", booking.get("name").getAsString());
            // The phone number is sent as typed, spaces included.
            assertEquals("0123 456 789", booking.get("phone").getAsString());
            // fill always turns the opt-in switch on.
            assertTrue(booking.get("optIn").getAsBoolean());

            AlertDialog sent = latestAlert();
            assertEquals("Booking Request Sent", ((TextView) sent.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            click(sent, DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        } finally {
            shop.stop();
        }
    }

    @Test
    public void theCustomerIsPrefilledOnTheNextVisit() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            BookTableActivity first = open();
            assertEquals("", first.nameField.getText().toString());
            assertFalse(first.optInSwitch.isChecked());
            fill(first, "Ann Lee", "ann@example.com", "0123 456 789");
            // A successful booking stores the customer, which the next visit prefills from.
            book(first, shop, 1);

            BookTableActivity second = open();
            assertEquals("Ann Lee", second.nameField.getText().toString());
            assertEquals("ann@example.com", second.emailField.getText().toString());
            assertEquals("0123 456 789", second.phoneField.getText().toString());
            assertTrue(second.optInSwitch.isChecked());
            second.nameField.setText("Bob Ray");
            second.optInSwitch.setChecked(false);
            book(second, shop, 2);

            BookTableActivity third = open();
            assertEquals("Bob Ray", third.nameField.getText().toString());
            assertFalse(third.optInSwitch.isChecked());
            // The changed name and opt-in replace the stored customer rather than adding a second
            // record.
            assertEquals(1, Realm.getDefaultInstance().where(CustomerRecord.class).findAll().size());
        } finally {
            shop.stop();
        }
    }

    private static BookTableActivity open() throws InterruptedException {
        BookTableActivity activity = Robolectric.buildActivity(BookTableActivity.class).setup().get();
        // Returns only after the options load has finished and its progress dialog is hidden.
        WelcomeStart.await(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private static void fill(BookTableActivity activity, String name, String email, String phone) {
        activity.nameField.setText(name);
        activity.emailField.setText(email);
        activity.phoneField.setText(phone);
        activity.optInSwitch.setChecked(true);
    }

    /** Through the two pickers the fields open: 24 Dec 2030 at 19:30. */
    private static void pickDateAndTime(BookTableActivity activity) {
        activity.dateField.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 picks the twelfth month.
        date.updateDate(2030, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.timeField.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the picker callbacks before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void book(BookTableActivity activity, ShopServer shop, int count) throws InterruptedException {
        pickDateAndTime(activity);
        activity.findViewById(R.id.submitButton).performClick();
        // count is the running total of bookings on this server, since they accumulate across
        // calls.
        WelcomeStart.await(() -> shop.bookings.size() == count && !activity.progressDialog.isShowing());
        assertEquals("Booking Request Sent", ((TextView) latestAlert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so work posted by the dialog's click handler has run when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
