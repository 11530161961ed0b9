/*
 * Holds only name, email and phone, unlike the order Customer, which also carries a marketing
 * opt-in and a third-party id.
 */
package uk.co.torvotix.my_orders.models.ValidatePaymentMethods;

/**
 * The customer whose payment methods are checked.
 */
public class Customer {

    private String name;
    private String email;
    private String phone;

    public Customer(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }
}
