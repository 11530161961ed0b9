// Stand-in for the Stripe SDK's card params (not served): the card's last four digits and expiry, as entered.
package com.stripe.android.model;

public final class PaymentMethodCreateParams {
    public final String last4;
    public final int expiryMonth;
    public final int expiryYear;

    public PaymentMethodCreateParams(String last4, int expiryMonth, int expiryYear) {
        this.last4 = last4;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }
}
