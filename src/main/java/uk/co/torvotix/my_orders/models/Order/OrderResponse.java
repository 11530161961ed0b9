/*
 * Has only getters. A caller tells success from failure by whether orderReference or error is set.
 */
package uk.co.torvotix.my_orders.models.Order;

/**
 * The order call's answer: the new order's reference, or none with an error code ("Closed",
 * "LOYALTY_REDEMPTION_FAILED", ...) and a message for the customer.
 */
public class OrderResponse {

    private String orderReference;
    private String error;
    private String message;

    public String getOrderReference() {
        return orderReference;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
