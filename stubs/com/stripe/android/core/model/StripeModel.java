// Stand-in for the Stripe SDK's model marker (not served).
package com.stripe.android.core.model;

public interface StripeModel {
}
