// Stand-in for the Stripe SDK's client (the SDK is not served here, and no payment is ever taken): confirmPayment asks for an
// activity result under the payment request code, and onPaymentResult answers it "not paid" (onError) unless a test's own
// call to setTestOutcome has set the status the payment ends in (RequiresCapture: paid).
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final String ACTION_CONFIRM_PAYMENT = "com.stripe.android.CONFIRM_PAYMENT";

    private static StripeIntent.Status testOutcome;

    /** For tests only: the status the next confirmed payment ends in; null (the default) leaves it not paid. */
    public static void setTestOutcome(StripeIntent.Status status) {
        testOutcome = status;
    }

    public final String publishableKey;
    public final String stripeAccountId;
    private ConfirmPaymentIntentParams pending;

    public Stripe(Context context, String publishableKey) {
        this(context, publishableKey, null);
    }

    public Stripe(Context context, String publishableKey, String stripeAccountId) {
        this.publishableKey = publishableKey;
        this.stripeAccountId = stripeAccountId;
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        pending = params;
        activity.startActivityForResult(new Intent(ACTION_CONFIRM_PAYMENT)
                .putExtra("clientSecret", params.getClientSecret()), PAYMENT_REQUEST_CODE);
    }

    /** Returns false, calling nothing, for another request code. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        StripeIntent.Status status = testOutcome;
        ConfirmPaymentIntentParams params = pending;
        testOutcome = null;
        pending = null;
        if (status == null || params == null) {
            callback.onError(new Exception("not paid"));
        } else {
            String secret = params.getClientSecret();
            int end = secret.indexOf("_secret_");
            callback.onSuccess(new PaymentIntentResult(new PaymentIntent(end < 0 ? secret : secret.substring(0, end), status)));
        }
        return true;
    }
}
