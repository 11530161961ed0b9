/*
 * GETs the merchant for the location sent in the X-Merchant-Location-Id header, parsed into a
 * Merchant.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import uk.co.torvotix.my_orders.models.Merchant.Merchant;

public interface MerchantAPI {
    @GET("merchant")
    Call<Merchant> getMerchant(@Header("X-Merchant-Location-Id") String locationId);
}
