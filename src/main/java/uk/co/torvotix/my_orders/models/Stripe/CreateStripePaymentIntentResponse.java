/*
 * Holds the two strings the create-intent call returns. The id can be passed to
 * OrderRequest.setStripePaymentIntentId.
 */
package uk.co.torvotix.my_orders.models.Stripe;

/**
 * A new payment intent: its id and the client secret that confirms it.
 */
public class CreateStripePaymentIntentResponse {

    private String clientSecret;
    private String stripePaymentIntentId;

    public String getClientSecret() {
        return clientSecret;
    }

    public String getStripePaymentIntentId() {
        return stripePaymentIntentId;
    }
}
