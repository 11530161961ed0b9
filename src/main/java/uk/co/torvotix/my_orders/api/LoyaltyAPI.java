/*
 * Declares the loyalty lookup: POSTs a LoyaltyRequest as a JSON body to "loyalty" and parses a
 * Loyalty reply.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import uk.co.torvotix.my_orders.models.Loyalty.Loyalty;
import uk.co.torvotix.my_orders.models.Loyalty.LoyaltyRequest;

public interface LoyaltyAPI {
    @POST("loyalty")
    Call<Loyalty> getLoyalty(@Body LoyaltyRequest loyaltyRequest);
}
