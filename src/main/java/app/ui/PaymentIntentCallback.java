package app.ui;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.torvotix.my_orders.ContactDetailsActivity;
import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentRequest;
import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentResponse;

/**
 * Reusable class designed to handle the API 'success' and 'failure' callback responses
 */
public final class PaymentIntentCallback implements Callback {

    /**
     * The mode is used to determine how the API callbacks response will be handled
     */
    public final int mode;

    /**
     * The parent calling activity class
     */
    public final ContactDetailsActivity activity;

    /**
     * Construct a new API callback
     * @param activity -- the calling activity class
     * @param mode -- the mode which is used to determine the result of the callback
     */
    public PaymentIntentCallback(final ContactDetailsActivity activity, final int mode) {
        // Mode 0 handles the reply to creating a Stripe payment intent; any other value handles a
        // general request whose success leads on to checkout.
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Both modes treat a failure the same way: log it, hide the progress dialog and show the
        // request error.
        switch(this.mode) {
            case 0: { /* Handle the api error for a failed attempt to create a Stripe payment intent */
                Log.e("MyOrders", String.valueOf(t.getLocalizedMessage()));
                this.activity.progressDialog.hide();
                ContactDetailsActivity.showRequestError(this.activity);
                break;
            }
            default: { /* Handle the general error callback */
                Log.e("MyOrders", String.valueOf(t.getLocalizedMessage()));
                this.activity.progressDialog.hide();
                ContactDetailsActivity.showRequestError(this.activity);
                break;
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch(this.mode) {
            case 0: { /* Handle the API response from an attempt to create a Stripe payment intent */
                this.activity.progressDialog.hide();
                // The body is read only after isSuccessful(), so a failed response never touches it.
                if (response.isSuccessful()) {
                    CreateStripePaymentIntentResponse response1 = (CreateStripePaymentIntentResponse) response.body();
                    ContactDetailsActivity.proceedToPayment(this.activity, response1.getClientSecret(), response1.getStripePaymentIntentId());
                } else {
                    ContactDetailsActivity.showRequestError(this.activity);
                }
                break;
            }
            default: { /* Handle the general response callback */
                this.activity.progressDialog.hide();
                if (response.isSuccessful()) {
                    this.activity.prepareCheckout();
                    if (this.activity.myOrders.getPaymentProvider() == PaymentProvider.STRIPE) {
                        // Converts the total string to whole pence, e.g. "10.50" * 100 = 1050,
                        // rounded so that float error (0.53 * 100 = 52.99...) loses no penny. A
                        // non-numeric total throws NumberFormatException.
                        final int totalInPennies = Math.round(Float.parseFloat(this.activity.orderTotalAmount) * 100);
                        final CreateStripePaymentIntentRequest request = new CreateStripePaymentIntentRequest(totalInPennies);
                        // The dialog was hidden just above, so it is shown again for the second
                        // request.
                        this.activity.showProgressDialog();
                        // The reply to this request comes back into this class in mode 0, which
                        // goes on to proceedToPayment with the client secret.
                        this.activity.apiClient.getStripePaymentIntentAPI().createStripePaymentIntent(null, request).enqueue(new PaymentIntentCallback(this.activity, 0));
                    } else {
                        // Other providers need no payment intent, so null secret and id are
                        // passed.
                        ContactDetailsActivity.proceedToPayment(this.activity, null, null);
                    }
                } else {
                    ContactDetailsActivity.showRequestError(this.activity);
                }
                break;
            }
        }
    }
}
