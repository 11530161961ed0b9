/*
 * Handles the outcome of the Stripe payment sheet for the order screen. A cancel is ignored, a
 * failure shows the activity's payment alert and logs the error, and a completed payment opens the
 * result screen for the current order request. Any other result type is ignored.
 */
package app.ui;

import android.util.Log;

import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import uk.co.torvotix.my_orders.CompleteOrderActivity;
import uk.co.torvotix.my_orders.models.Order.OrderRequest;

public final class PaymentResultListener implements PaymentSheetResultCallback {

    public final CompleteOrderActivity activity;

    public PaymentResultListener(CompleteOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentSheetResult(PaymentSheetResult paymentResult) {
        if (paymentResult instanceof PaymentSheetResult.Canceled) {
            // nothing to do when cancelled
        } else if (paymentResult instanceof PaymentSheetResult.Failed) {
            activity.showPaymentAlert();
            Log.e("MyOrders", "Stripe onPaymentResult() error: " + ((PaymentSheetResult.Failed) paymentResult)
                    .getError().getLocalizedMessage());
        } else if (paymentResult instanceof PaymentSheetResult.Completed) {
            // go to result screen
            OrderRequest orderRequest = activity.orderRequest;
            // Needs orderRequest and its customer to be set before the sheet runs; the address
            // argument is null when the order has no delivery address.
            activity.openResultScreen(null, orderRequest.getCustomer().getEmail(), orderRequest.getDeliveryAddress() == null ? null :
                    orderRequest.getDeliveryAddress().asString(), true);
        }
    }

}
