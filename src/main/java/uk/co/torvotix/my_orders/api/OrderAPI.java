/*
 * Submits an order by POSTing an OrderRequest body to "order", relative to the client's base URL,
 * and parses an OrderResponse.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import uk.co.torvotix.my_orders.models.Order.OrderRequest;
import uk.co.torvotix.my_orders.models.Order.OrderResponse;

public interface OrderAPI {
    @POST("order")
    Call<OrderResponse> submitOrder(@Body OrderRequest input);
}
