/*
 * Acts on the positive button of confirmation dialogs across several screens, choosing the action
 * by mode and casting target to the class that mode expects, so a mismatched pair fails with a
 * ClassCastException on click. The modes close the booking screen, pay for or place an order,
 * validate contact details, return to the welcome screen, and, for any other value, start the
 * address lookup for a postcode.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import uk.co.torvotix.my_orders.CompleteOrderActivity;
import uk.co.torvotix.my_orders.ContactDetailsActivity;
import uk.co.torvotix.my_orders.MenuItemsActivity;
import uk.co.torvotix.my_orders.PostcodeActivity;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.geocode.FetchAddressIntentService;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;

    public ConfirmDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (mode) {
            case 0:
                // close activity on button click
                BookTableResponseCallback callback = (BookTableResponseCallback) target;
                callback.activity.finish();
                break;

            case 1:
                // pay by card, or submit the order directly
                CompleteOrderActivity completeOrderActivity = (CompleteOrderActivity) target;
                // Card payment goes through onPayClicked; any other checked payment option submits
                // the order at once with a null first argument and false.
                if (completeOrderActivity.paymentMethodGroup.getCheckedRadioButtonId() == R.id.payment_card) {
                    CompleteOrderActivity.onPayClicked(completeOrderActivity);
                } else {
                    completeOrderActivity.submitOrder(null, false);
                }
                break;

            case 2:
                ContactDetailsActivity.validateAndContinue((ContactDetailsActivity) target);
                break;

            case 3:
                // return to welcome screen
                MenuItemsActivity activity = (MenuItemsActivity) target;
                Intent intent = new Intent(activity, WelcomeActivity.class);
                // CLEAR_TOP finishes every activity above an existing WelcomeActivity in the task,
                // so the user lands back on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;

            default:
                // start the address lookup service for the postcode
                PostcodeActivity postcodeActivity = (PostcodeActivity) target;
                Intent serviceIntent = new Intent(postcodeActivity, FetchAddressIntentService.class);
                // The extras are keyed by plain strings, so these names must match the ones the
                // service reads.
                serviceIntent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", postcodeActivity.locationObserver);
                serviceIntent.putExtra("com.google.android.gms.location.sample.locationaddress.POSTCODE_EXTRA", postcodeActivity.postcode);
                postcodeActivity.startService(serviceIntent);
                break;
        }

    }
}
