package app.ui;

/**
 * What a welcome-screen fragment reports to. Its only implementer is WelcomeActivity, which the
 * fragments' listeners cast it back to.
 */
public interface WelcomeCallback {
}
