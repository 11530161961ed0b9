package api;

/**
 * Retrofit's Call role under the name PaymentIntentCallback and ActivityCallback use; B7.c_2 is
 * the call.
 */
public interface ApiCall {
}
