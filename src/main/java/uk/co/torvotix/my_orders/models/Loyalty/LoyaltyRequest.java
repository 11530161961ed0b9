/*
 * Carries the one token a loyalty lookup needs, fixed at construction.
 */
package uk.co.torvotix.my_orders.models.Loyalty;

/**
 * Asks for the loyalty card of the customer with this token (none for a new customer).
 */
public class LoyaltyRequest {

    private String accountSecretToken;

    public LoyaltyRequest(String accountSecretToken) {
        this.accountSecretToken = accountSecretToken;
    }
}
