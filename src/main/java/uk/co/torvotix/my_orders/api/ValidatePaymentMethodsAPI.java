/*
 * POSTs payment methods to be checked for a merchant location. The Call is typed Void, so the
 * response body is dropped and only the HTTP status shows the outcome.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import uk.co.torvotix.my_orders.models.ValidatePaymentMethods.ValidatePaymentMethodsRequest;

public interface ValidatePaymentMethodsAPI {
    @POST("validate_payment_methods")
    Call<Void> validatePaymentMethods(
            @Header("X-Merchant-Location-Id") String locationId,
            @Body ValidatePaymentMethodsRequest validatePaymentMethodsRequest);
}
