/*
 * Holds a merchant's Stripe settings and decides which value identifies the payee: the Connect
 * account id or the merchant's own publishable key.
 */
package uk.co.torvotix.my_orders.models.Stripe;

/**
 * The merchant's Stripe set-up: its own publishable key, or a Connect account paid through the
 * platform's key.
 */
public class StripeKeys {

    private String publishableKey;
    private boolean stripeConnect;
    private String stripeConnectAccountId;

    /**
     * The platform's publishable key, live or test. The real keys are not part of this tree, so
     * these are placeholders.
     */
    public static String myOrdersStripePublishableKey(boolean test) {
        return test ? "pk_test_placeholder" : "pk_live_placeholder";
    }

    /**
     * True when the keys needed for payment are there: the account id with Connect, else the
     * publishable key.
     */
    public boolean valid() {
        // Only the value for the active mode is checked. With stripeConnect true and an account id
        // set, this returns true even when publishableKey is null. An empty string counts as
        // missing.
        String key = stripeConnect ? stripeConnectAccountId : publishableKey;
        return key != null && !key.isEmpty();
    }

    public boolean stripeConnect() {
        return stripeConnect;
    }

    public String publishableKey() {
        return publishableKey;
    }

    public String getStripeConnectAccountId() {
        return stripeConnectAccountId;
    }
}
