package app.ui;

/**
 * The listener a LoyaltyFragment reports to; WelcomeActivity sets itself as it when the fragment
 * attaches.
 */
public interface LoyaltyListener extends WelcomeCallback {
}
