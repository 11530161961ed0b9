/*
 * Payment provider choices, with NONE meaning that no provider is used.
 */
package app.ui;

public enum PaymentProvider {
    NONE,
    STRIPE,
    STRIPE_EXPRESS
}
