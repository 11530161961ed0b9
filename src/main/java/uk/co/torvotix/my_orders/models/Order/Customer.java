/*
 * Holds the customer of an order or booking and copies them into a CustomerRecord for storage.
 */
package uk.co.torvotix.my_orders.models.Order;

import records.CustomerRecord;

/**
 * The customer an order or a table booking is for.
 */
public class Customer {

    private String name;
    private String email;
    private String phone;
    private boolean marketingOptIn;
    private String thirdPartyId;

    public Customer(String name, String email, String phone, boolean marketingOptIn) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.marketingOptIn = marketingOptIn;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The payment provider's id for this customer.
     */
    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * A new, unmanaged record of this customer, to be stored.
     */
    public CustomerRecord asRealmObject() {
        // Each call builds a separate object. Name, email, phone and the opt-in flag are copied,
        // but thirdPartyId is never carried into the record.
        CustomerRecord record = new CustomerRecord();
        record.setName(name);
        record.setEmail(email);
        record.setPhone(phone);
        record.setMarketingOptIn(marketingOptIn);
        return record;
    }
}
