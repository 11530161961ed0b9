/*
 * Runs the table-booking screen: on creation it sets the date field to today, binds the form
 * views, prefills contact details from the first CustomerRecord in Realm, and then fetches booking
 * options behind a spinner that cannot be dismissed. The date, time and submit views share one
 * click-listener class, told apart by an integer code. The picker, dialog, key and response
 * listener classes are each built with this activity. Public fields such as date, partySize,
 * dateChosen and progressDialog are the state they share. submitBooking validates the form, saves
 * the contact details to Realm and enqueues the booking request.
 */
package uk.co.torvotix.my_orders;


import app.ui.BookTableClickListener;
import app.ui.BookTableDateListener;
import app.ui.BookTableDialogListener;
import app.ui.BookTableKeyListener;
import app.ui.BookTableResponseCallback;
import app.ui.BookTableTimeListener;
import app.ui.NoOpDialogListener;

import records.CustomerRecord;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.torvotix.my_orders.api.MyOrdersAPIClient;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingRequest;

/**
 * The spinner callbacks below tell spinners apart by their Integer tag, not by view identity.
 */
public class BookTableActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Replaced by a new dialog each time options are loaded or a booking is submitted, so only the
     * latest one is referenced.
     */
    public ProgressDialog             progressDialog;
    public MyOrdersAPIClient          apiClient;
    /**
     * year, month and day start as today in onCreate and set where the date picker opens; month
     * follows Calendar, so January is 0.
     */
    public int                        year;
    public int                        month;
    public int                        day;
    /**
     * Fixed at -1, so submitBooking always passes a null hour and the arrival time travels only as
     * the timeField text.
     */
    public final int                  hour = -1;
    public TextView                   headerText;
    public EditText                   dateField;
    public EditText                   timeField;
    public EditText                   nameField;
    public EditText                   emailField;
    public EditText                   phoneField;
    public EditText                   notesField;
    public Spinner                    partySpinner;
    public ArrayAdapter               adapter;
    public SwitchCompat               optInSwitch;
    /**
     * Sent as-is if the party-size spinner never reports a selection.
     */
    public String                     partySize    = "2";
    /**
     * Holds the date in the two-digit day/month/year form that goes into the booking request,
     * separate from the longer text shown in dateField.
     */
    public String                     date;
    /**
     * Starts false, so today's date, which onCreate shows in the field, does not pass validation
     * by itself.
     */
    public boolean                    dateChosen   = false;

    /**
     * Built once with this activity and handed to the pickers that onCreateDialog creates.
     */
    public final BookTableDateListener dateSetListener = new BookTableDateListener(this);
    public final BookTableTimeListener timeSetListener = new BookTableTimeListener(this);

    @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.book_table);
            this.apiClient = new MyOrdersAPIClient(this);
            this.headerText = (TextView)this.findViewById(R.id.restaurantName);

            final Calendar cal = Calendar.getInstance();
            this.year  = cal.get(Calendar.YEAR);
            this.month = cal.get(Calendar.MONTH);
            this.day   = cal.get(Calendar.DAY_OF_MONTH);

            dateField = (EditText)findViewById(R.id.dateField);
            // Fills the date field with today without marking a date as chosen.
            setDate(day, month, year);

            // Codes 0, 1 and 2 on the shared click-listener class tell the date field, time field
            // and submit button apart.
            dateField.setOnClickListener(new BookTableClickListener(this, 0));

            timeField = (EditText)findViewById(R.id.arrivalTime);
            timeField.setOnClickListener(new BookTableClickListener(this, 1));

            nameField = (EditText)findViewById(R.id.bt_name);
            emailField = (EditText)findViewById(R.id.bt_email);
            phoneField = (EditText)findViewById(R.id.bt_phone);
            notesField = (EditText)findViewById(R.id.bt_notes);
            optInSwitch = (SwitchCompat)findViewById(R.id.optin_mailing_list_switch);
            partySpinner=(Spinner)findViewById(R.id.partysize_spinner);
            // The tag 4000 is the value onItemSelected checks before it updates partySize.
            partySpinner.setTag(4000);

            final Button submitBtn = (Button)findViewById(R.id.submitButton);
            submitBtn.setOnClickListener(new BookTableClickListener(this, 2));

            // Only the first stored CustomerRecord is read; its values must be copied out before
            // the realm is closed, because Realm objects cannot be read after their instance
            // closes.
            final Realm realm = Realm.getDefaultInstance();
            final CustomerRecord c = (CustomerRecord) realm.where(CustomerRecord.class).findFirst();
            if (c!=null) {
                nameField.setText(c.getName());
                emailField.setText(c.getEmail());
                phoneField.setText(c.getPhone());
                optInSwitch.setChecked(c.isOptIn());
            }
            else {
                optInSwitch.setChecked(false);
            }
            realm.close();
            // Called last so every field is bound before the options request goes out.
            loadBookingOptions();
        }

        @Override
        public final Dialog onCreateDialog(int id) {
            Dialog selectedDialog = null;
            // show the selected dialog
            switch (id) {
                case 1000:
                    final Calendar cal = Calendar.getInstance();
                    selectedDialog = new DatePickerDialog(this, this.dateSetListener, year, month, day);
                    final DatePickerDialog dpd = (DatePickerDialog)selectedDialog;
                    // The minimum is one second before now, so earlier days are disabled while
                    // today stays selectable.
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    break;
                case 2000:
                    final Calendar c = Calendar.getInstance();
                    final int hr = c.get(Calendar.HOUR_OF_DAY);
                    final int min = c.get(Calendar.MINUTE);
                    // Opens at the current hour and minute and follows the device's 12- or 24-hour
                    // setting.
                    selectedDialog = new TimePickerDialog(this, this.timeSetListener, hr, min, android.text.format.DateFormat.is24HourFormat(this));
            }
            return selectedDialog;
        }

        /**
         * Retry goes to the dialog listener with code 1 and cancel does nothing; the dialog can
         * still be dismissed by the user.
         */
        public static void showErrorDialog(final BookTableActivity activity) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(R.string.title_activity_dialog_error_title);
            alertDialogBuilder.setMessage(R.string.generalerror);
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.retry), new BookTableDialogListener(activity, 1));
            alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel), new NoOpDialogListener(0));
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.show();
        }

        /**
         * Unlike showErrorDialog, this one cannot be dismissed, and both buttons go to the dialog
         * listener, with code 3 for retry and 2 for cancel.
         */
        public static void showRetryDialog(final BookTableActivity activity) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(R.string.title_activity_dialog_error_title);
            alertDialogBuilder.setMessage(R.string.generalerror);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.retry), new BookTableDialogListener(activity, 3));
            alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel), new BookTableDialogListener(activity, 2));
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.show();
        }

        /**
         * The spinner cannot be cancelled, so key presses reach the key listener while the request
         * runs; the options response is handled by the response callback with code 0.
         */
        public final void loadBookingOptions() {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(this.getString(R.string.retrieving_booking_options));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnKeyListener(new BookTableKeyListener(this));
            this.progressDialog.show();
            this.apiClient.getTableBookingAPI().getBookingOptions().enqueue(new BookTableResponseCallback(this, 0));
        }

        /**
         * Arguments run day, month, year, with month zero-based; for example, day 7 and month 0
         * give "07/01/.." in date and "07 Jan ...." in the field.
         */
        public final void setDate(final int day, final int month, final int year) {
            final Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            // Locale.ENGLISH keeps month names and the date layout fixed whatever the device
            // locale is.
            this.date = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(cal.getTime());
            final DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            this.dateField.setText(df.format(cal.getTime()));
        }

        public static final int ZERO_VALUE = 0;

        /**
         * Every check runs even after one fails, so all invalid fields show their errors at once;
         * nothing is saved or sent unless all pass.
         */
        public static void submitBooking(final BookTableActivity activity) {

            boolean validated = true;

            if (!activity.dateChosen) {
                // The missing-date error is set on timeField, not dateField.
                activity.timeField.setError(activity.getString(R.string.noDate));
                validated = false;
            }

            // Only an empty name fails; a name of spaces passes.
            if (activity.nameField.getText().toString().isEmpty()) {
                activity.nameField.setError(activity.getString(R.string.bt_name_error));
                validated = false;
            }
            // matches() must cover the whole text, and the final label must be 2 or more letters.
            final String email_pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
            final Pattern pattern = Pattern.compile(email_pattern );
            final Matcher emailMatcher = pattern.matcher(activity.emailField.getText().toString());

            // matches() needs the whole text to fit, so an address whose last label is one letter,
            // such as ".c", fails.
            if (!emailMatcher.matches()) {
                activity.emailField.setError(activity.getString(R.string.error_invalid_email));
                validated = false;
            }
            // Validate phone number
            final String phone = activity.phoneField.getText().toString().replace(" ", "");
            // After spaces are removed the length must be 8 to 11; "0123 456 789" becomes 10
            // characters and passes, while 7 or 12 characters fail, and any + or - counts.
            if (phone.length() <= 7 || phone.length() >= 12) {
                activity.phoneField.setError(activity.getString(R.string.error_invalid_phone));
                validated = false;
            }
            if (validated) {
                // No setCancelable call here, so this progress dialog keeps the default and can be
                // dismissed.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.submitting));
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.show();
                // The customer, Realm record and request all take the raw phone text, spaces
                // included, not the stripped value checked above.
                final uk.co.torvotix.my_orders.models.Order.Customer customer = new uk.co.torvotix.my_orders.models.Order.Customer(
                                                                    activity.nameField.getText().toString(),
                                                                    activity.emailField.getText().toString(),
                                                                    activity.phoneField.getText().toString(), activity.optInSwitch.isChecked());
                final Realm  realm = Realm.getDefaultInstance();
                final CustomerRecord c = (CustomerRecord) realm.where(CustomerRecord.class).findFirst();
                // An existing first record is updated in place, otherwise a new one is inserted,
                // so the next onCreate prefills these values.
                if (c!=null) {
                    realm.beginTransaction();
                    c.setName(activity.nameField.getText().toString());
                    c.setEmail(activity.emailField.getText().toString());
                    c.setPhone(activity.phoneField.getText().toString());
                    c.setOptIn(activity.optInSwitch.isChecked());
                    realm.commitTransaction();
                }
                else {
                   realm.beginTransaction();
                   realm.copyToRealm(customer.asRealmObject());
                   realm.commitTransaction();
                }
                // The realm is closed before the network call, which needs only plain strings.
                realm.close();
                // Arguments in order: short date, hour (always null), arrival time text, party
                // size, name, email, phone, notes and opt-in.
                final TableBookingRequest request = new TableBookingRequest(activity.date,
                        activity.hour == -1 ? null : String.valueOf(activity.hour),
                        activity.timeField.getText().toString(),
                        activity.partySize,
                        activity.nameField.getText().toString(),
                        activity.emailField.getText().toString(),
                        activity.phoneField.getText().toString(),
                        activity.notesField.getText().toString(),
                        activity.optInSwitch.isChecked() );

                // Code 1 marks this response as the booking result, as against code 0 for the
                // options load.
                activity.apiClient.getTableBookingAPI().bookTable(request).enqueue(new BookTableResponseCallback(activity, 1));
            }
        }

        @Override
        public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Every spinner reaching this listener needs an Integer tag; for tag 4000 the selected
            // item must be a String, since it is cast to one.
            if (4000 == (Integer)adapterView.getTag()) {
                this.partySize = (String)adapterView.getSelectedItem();
            }
            else {
                if (3000 == (Integer)adapterView.getTag()) {
                    throw null;
                }
            }
        }

        /**
         * Leaves partySize at its last value.
         */
        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {

        }
}
