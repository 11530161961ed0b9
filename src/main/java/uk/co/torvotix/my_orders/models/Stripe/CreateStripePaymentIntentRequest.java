/*
 * Holds the amount as an int, so a 12.34 total must be passed as 1234.
 */
package uk.co.torvotix.my_orders.models.Stripe;

/**
 * Asks for a payment intent for an amount in pence.
 */
public class CreateStripePaymentIntentRequest {

    private int amount;

    public CreateStripePaymentIntentRequest(int amount) {
        this.amount = amount;
    }
}
