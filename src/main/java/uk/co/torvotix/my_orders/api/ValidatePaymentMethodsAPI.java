package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.a_2;
import D7.i_2;
import D7.o_2;

import uk.co.torvotix.my_orders.models.ValidatePaymentMethods.ValidatePaymentMethodsRequest;

public interface ValidatePaymentMethodsAPI {
    /**
     * Returns Void, so callers get no data back, only the call outcome.
     */
    @o_2("validate_payment_methods")
    c_2<Void> validatePaymentMethods(
            @i_2("X-Merchant-Location-Id") String locationId,
            @a_2 ValidatePaymentMethodsRequest validatePaymentMethodsRequest);
}
