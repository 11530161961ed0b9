/*
 * Asks the server to create a Stripe payment intent by POSTing the request body to
 * "create_payment_intent". The merchant location goes in a header alongside the client's default
 * headers, including the Stripe API version header.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentRequest;
import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentResponse;

public interface StripePaymentIntentAPI {
    @POST("create_payment_intent")
    Call<CreateStripePaymentIntentResponse> createStripePaymentIntent(
            @Header("X-Merchant-Location-Id") String locationId,
            @Body CreateStripePaymentIntentRequest createStripePaymentIntentRequest);
}
