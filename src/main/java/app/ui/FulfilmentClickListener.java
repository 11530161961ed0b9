/*
 * Handles the two buttons of the fulfilment-time screen, chosen by mode: mode 0 checks and stores
 * the chosen time, and any other mode opens a time picker. In mode 0, an ASAP choice clears the
 * stored FULFILMENT_TIME and may flag a beat-the-queue collection. Otherwise the typed time is
 * parsed using the user's 12 or 24-hour setting, pinned to today, and checked against now, the
 * activity's earliest time and its closing time before it is stored. Both paths then start the
 * menu categories screen.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import prefs.AppPreferences;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import uk.co.torvotix.my_orders.FulfilmentTimeActivity;
import uk.co.torvotix.my_orders.MenuCategoriesActivity;
import uk.co.torvotix.my_orders.R;

public final class FulfilmentClickListener implements View.OnClickListener {

    /**
     * Screen whose fields (app, fulfilmentGroup, timeEdit, selectedTime, closingTime, openingSoon)
     * are read on each click.
     */
    public final FulfilmentTimeActivity activity;

    /**
     * 0 confirms the time; every other value shows the picker.
     */
    public final int mode;

    public FulfilmentClickListener(final FulfilmentTimeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch(mode) {
            case 0: { /* Confirm the chosen fulfilment time */

                // The ASAP path runs only when openingSoon is false; when the merchant opens soon,
                // even a checked ASAP radio falls through to the future-order branch.
                if (!activity.openingSoon && R.id.fulfilment_asap == activity.fulfilmentGroup.getCheckedRadioButtonId()) {
                    AppPreferences.put(activity.app, "FULFILMENT_TIME", null);

                    // A non-delivery order at a merchant with beat-the-queue is recast as a
                    // beat-the-queue collection.
                    if (!activity.app.isDeliveryOrder() && (boolean) AppPreferences.get(activity.app, "MERCHANT_HAS_BEAT_THE_QUEUE")) {
                        AppPreferences.put(activity.app, "ORDER_REQUIRES_DELIVERY", false);
                        AppPreferences.put(activity.app, "ORDER_IS_BEAT_THE_QUEUE", true);
                    }

                    Intent intent = new Intent(activity, MenuCategoriesActivity.class);
                    // Ordinary menu browsing, not loyalty free-item redemption.
                    intent.putExtra("loyaltyRedemptionFreeItem", false);
                    activity.startActivity(intent);
                } else { // Future order
                    // An empty field does nothing: no error is shown and no screen is started.
                    final String timeAsString = activity.timeEdit.getText().toString();
                    if (!TextUtils.isEmpty(timeAsString)) {
                        Date selectedTime;
                        // The pattern follows the clock setting, e.g. "14:30" with HH:mm or "2:30
                        // PM" with h:mm a; Locale.ENGLISH keeps the AM/PM markers parseable
                        // whatever the device language.
                        DateFormat sdf = (boolean) AppPreferences.get(activity.app, "USER_HAS_24_HOUR_CLOCK") ? new SimpleDateFormat("HH:mm", Locale.ENGLISH) : new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                        try {
                            // Parsing only sets hour and minute on the 1 Jan 1970 base date, so
                            // today's date is copied in below before any comparison.
                            Date date = sdf.parse(timeAsString);
                            Calendar today = Calendar.getInstance();
                            Calendar timeSet = Calendar.getInstance();
                            timeSet.setTime(date);
                            // E.g. a parsed 14:30 becomes today at 14:30:00.000, comparable with
                            // the current time.
                            timeSet.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
                            timeSet.set(Calendar.MONTH, today.get(Calendar.MONTH));
                            timeSet.set(Calendar.YEAR, today.get(Calendar.YEAR));
                            timeSet.set(Calendar.SECOND, 0);
                            timeSet.set(Calendar.MILLISECOND, 0);
                            selectedTime = timeSet.getTime();
                        } catch (Exception pe) {
                            // A failed parse leaves the time null; a scheduled order then shows
                            // "Please select a time", while any other choice stores null.
                            selectedTime = null;
                            Log.e("MyOrders", "getTimeForUserClock(" + timeAsString + ") parse error: " +  pe.getLocalizedMessage());
                        }
                        // Ensure no previous errors on the TextView.
                        activity.timeEdit.setError(null);
                        // Confirm the chosen time is a future time (e.g. after now)
                        if (R.id.fulfilment_scheduled == activity.fulfilmentGroup.getCheckedRadioButtonId()) {
                            // Checks run in order, and the first failure sets an error on the
                            // field and returns without storing or navigating.
                            final Date current = Calendar.getInstance().getTime();
                            if (selectedTime == null) {
                                activity.timeEdit.setError("Please select a time to receive your order");
                                return;
                            }
                            // Since the time is pinned to today, picking 12:00 at 12:05 fails here
                            // rather than rolling to tomorrow.
                            if (selectedTime.before(current)) {
                                activity.timeEdit.setError("The time you've selected is in the past");
                                return;
                            }
                            // Check it's after the earliest allowed time
                            if (activity.selectedTime != null && selectedTime.before(activity.selectedTime)) {
                                // activity.selectedTime is the lower bound here; when it is null
                                // this check is skipped.
                                activity.timeEdit.setError("Please select a time after " + activity.app.formatTime(activity.selectedTime));
                                return;
                            }
                            // Check the selected time is not after the business has closed
                            if (activity.closingTime != null && selectedTime.after(activity.closingTime)) {
                                // A null closing time skips this check; a time equal to
                                // closingTime passes because after() is strict.
                                activity.timeEdit.setError("You've selected a time when we are closed");
                                return;
                            }
                        }
                        // Reached for a valid scheduled time, or for whatever was parsed when the
                        // scheduled radio isn't checked.
                        AppPreferences.put(activity.app, "FULFILMENT_TIME", selectedTime);

                        Intent intent = new Intent(activity, MenuCategoriesActivity.class);
                        intent.putExtra("loyaltyRedemptionFreeItem", false);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            default: { /* Show the time picker */
                // The picker starts at activity.selectedTime when set, otherwise at the current
                // time.
                Calendar c = Calendar.getInstance();
                if (activity.selectedTime != null) {
                    c.setTime(activity.selectedTime);
                }
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                boolean userHas24hrClock = (boolean) AppPreferences.get(activity.app, "USER_HAS_24_HOUR_CLOCK");

                // The activity receives the picked time; seconds start at 0 and the clock style
                // follows the user setting.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(activity, hour, minute, 0, userHas24hrClock);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                timePickerDialog.show(fragmentManager, "timePickerDialog");
                break;
            }
        }
    }
}
