package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.a_2;
import D7.o_2;

import uk.co.torvotix.my_orders.models.Order.OrderRequest;
import uk.co.torvotix.my_orders.models.Order.OrderResponse;

public interface OrderAPI {
    /**
     * Relative path, resolved beneath the base URL like every other endpoint.
     */
    @o_2("order")
    c_2<OrderResponse> submitOrder(@a_2 OrderRequest input);
}
