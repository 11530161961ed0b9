/*
 * Holds the device id, customer and address id exactly as given. Nothing here checks addressId, so
 * it can be null.
 */
package uk.co.torvotix.my_orders.models.ValidatePaymentMethods;

/**
 * Asks the server to check the customer (and the delivery address, when there is one) before
 * checkout.
 */
public class ValidatePaymentMethodsRequest {

    private String deviceId;
    private Customer customer;
    private String addressId;

    public ValidatePaymentMethodsRequest(String deviceId, Customer customer, String addressId) {
        this.deviceId = deviceId;
        this.customer = customer;
        this.addressId = addressId;
    }
}
