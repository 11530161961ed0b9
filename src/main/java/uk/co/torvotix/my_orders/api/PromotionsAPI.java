/*
 * Fetches Promotions with a bodiless GET to "promotions", sending only the client's default
 * headers.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.GET;

import uk.co.torvotix.my_orders.models.Merchant.Promotions;

public interface PromotionsAPI {
    @GET("promotions")
    Call<Promotions> getPromotions();
}
