// Stand-in for the Stripe SDK's global configuration (not served): keeps the publishable key it is given.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    public static String publishableKey;

    /**
     * The context is ignored and the key is kept only in this static field, where the Stripe SDK's
     * init also saves it in the app's shared preferences.
     */
    public static void init(Context context, String publishableKey) {
        PaymentConfiguration.publishableKey = publishableKey;
    }
}
