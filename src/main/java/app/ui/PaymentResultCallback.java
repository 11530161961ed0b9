/*
 * Receives the outcome of a Stripe payment confirmation for the order-completion screen, and both
 * paths first hide the Stripe progress dialog. An error shows the activity's payment alert. On
 * success the intent status decides the next step: RequiresCapture opens the result screen when
 * the merchant uses webhooks, or else submits the order with the intent id. RequiresPaymentMethod
 * shows a failure dialog, and any other status does nothing further.
 */
package app.ui;

import android.util.Log;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.core.model.StripeModel;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import androidx.appcompat.app.AlertDialog;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.CompleteOrderActivity;
import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.R;

public final class PaymentResultCallback implements ApiResultCallback {

    public final CompleteOrderActivity activity;

    public PaymentResultCallback(CompleteOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        this.activity.stripeProgressDialog.hide();
        this.activity.showPaymentAlert();
        Log.e("MyOrders", "Stripe onPaymentResult() error: " + e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(StripeModel model) {
        // Any model other than a PaymentIntentResult throws ClassCastException here.
        PaymentIntentResult result = (PaymentIntentResult) model;
        final PaymentIntent paymentIntent = result.getIntent();
        final StripeIntent.Status status = paymentIntent.getStatus();
        this.activity.stripeProgressDialog.hide();
        if (status == StripeIntent.Status.RequiresCapture) {
            // Check whether the merchant is using webhooks to capture the payment
            MyOrders myOrders = this.activity.myOrders;
            Boolean webHooks = (Boolean) AppPreferences.get(myOrders, "MERCHANT_HAS_WEBHOOKS");
            if (webHooks) {
                // The result screen gets the customer's email and the delivery address as a
                // string, or null when the order has no delivery address.
                this.activity.openResultScreen(null, this.activity.orderRequest.getCustomer().getEmail(), (this.activity.orderRequest.getDeliveryAddress() == null) ? null : this.activity.orderRequest.getDeliveryAddress().asString(), true);
            } else {
                // Without webhooks the order is submitted from here, passing the intent's id.
                this.activity.submitOrder(paymentIntent.getId(), false);
            }
        } else if (StripeIntent.Status.RequiresPaymentMethod == status) {
            Log.e("MyOrders", "Stripe onPaymentResult() authentication failed.");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            String title = this.activity.getString(R.string.msg_order_payment_failed_title);
            builder.setTitle(title);
            builder.setMessage(this.activity.getString(R.string.msg_order_payment_failed));
            builder.setPositiveButton(this.activity.getString(R.string.ok), new NoOpDialogListener(5));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // The dialog only informs; the order stays unsubmitted.
            builder.show();
        }
    }
}
