/*
 * Collects what the order call needs: request, device and app-version ids, BigDecimal amounts, the
 * order lines, discounts and supplemental charges, the customer and an optional delivery address,
 * timing choices, and payment data. It has no constructor and is filled through setters. Any field
 * that is never set stays null, or false for the two flags.
 */
package uk.co.torvotix.my_orders.models.Order;

import java.math.BigDecimal;
import java.util.List;

import uk.co.torvotix.my_orders.models.Merchant.OrderSupplementalCharge;

/**
 * An order as sent to the order call.
 */
public class OrderRequest {

    private String requestId;
    private String deviceId;
    private String appVersion;
    /**
     * amount is the grand total, while deliveryAmount and paymentSurcharge are sent as separate
     * parts. Nothing here checks that the parts add up.
     */
    private BigDecimal amount;
    private BigDecimal deliveryAmount;
    private BigDecimal paymentSurcharge;
    /**
     * The setters store the caller's lists without copying them, so later changes to a list show
     * up in this request.
     */
    private List<OrderItem> orderItems;
    private List<Discount> discounts;
    private List<OrderSupplementalCharge> orderCharges;
    /**
     * A primitive flag, so it stays false unless setLoyaltyRedemption(true) is called.
     */
    private boolean loyaltyRedemption;
    private Customer customer;
    private DeliveryAddress deliveryAddress;
    private String notes;
    /**
     * beatTheQueueTime and deferredDelivery are independent strings, and both stay null unless
     * set.
     */
    private String beatTheQueueTime;
    private String deferredDelivery;
    private boolean placeholder;
    /**
     * The three payment fields are independent. Each stays null unless its setter is called, so a
     * request can carry any mix of them.
     */
    private String paymentNonce;
    private String deviceData;
    private String stripePaymentIntentId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The total the customer pays, surcharge included.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDeliveryAmount(BigDecimal deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setPaymentSurcharge(BigDecimal paymentSurcharge) {
        this.paymentSurcharge = paymentSurcharge;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public void setOrderCharges(List<OrderSupplementalCharge> orderCharges) {
        this.orderCharges = orderCharges;
    }

    public void setLoyaltyRedemption(boolean loyaltyRedemption) {
        this.loyaltyRedemption = loyaltyRedemption;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Null for a collection order.
     */
    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setBeatTheQueueTime(String beatTheQueueTime) {
        this.beatTheQueueTime = beatTheQueueTime;
    }

    /**
     * When a deferred order is wanted, "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public void setDeferredDelivery(String deferredDelivery) {
        this.deferredDelivery = deferredDelivery;
    }

    /**
     * A placeholder order is sent before payment and placed once paid.
     */
    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public String getPaymentNonce() {
        return paymentNonce;
    }

    public void setPaymentNonce(String paymentNonce) {
        this.paymentNonce = paymentNonce;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setStripePaymentIntentId(String stripePaymentIntentId) {
        this.stripePaymentIntentId = stripePaymentIntentId;
    }
}
