// Stand-in for the Stripe SDK's client (the SDK is not served here, and no payment is ever taken): confirmPayment starts no
// activity; it posts its answer on the main looper to the activity's own onActivityResult under the payment request code,
// and onPaymentResult answers it "not paid" (onError) unless a test's own call to setTestOutcome has set the status the
// payment ends in (RequiresCapture: paid).
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
        // The context is ignored and the key is never checked, whereas the Stripe SDK's
        // constructor rejects a blank or secret key.
        this.publishableKey = publishableKey;
        this.stripeAccountId = stripeAccountId;
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        pending = params;
        Intent data = new Intent(ACTION_CONFIRM_PAYMENT).putExtra("clientSecret", params.getClientSecret());
        new Handler(Looper.getMainLooper()).post(() -> answer(activity, data));
    }

    /** onActivityResult is protected on Activity, so the answer reaches the activity's own override through reflection. */
    private static void answer(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
            // The intent id is cut from the client secret rather than fetched from Stripe as the
            // SDK does: for "pi_1_secret_2" the id is "pi_1", and a secret without "_secret_"
            // becomes the id whole.
            int end = secret.indexOf("_secret_");
            callback.onSuccess(new PaymentIntentResult(new PaymentIntent(end < 0 ? secret : secret.substring(0, end), status)));
        }
        return true;
    }
}
