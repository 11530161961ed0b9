package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.a_2;
import D7.i_2;
import D7.o_2;

import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentRequest;
import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentResponse;

public interface StripePaymentIntentAPI {
    /**
     * Location id goes in X-Merchant-Location-Id; the request object supplies the rest.
     */
    @o_2("create_payment_intent")
    c_2<CreateStripePaymentIntentResponse> createStripePaymentIntent(
            @i_2("X-Merchant-Location-Id") String locationId,
            @a_2 CreateStripePaymentIntentRequest createStripePaymentIntentRequest);
}
