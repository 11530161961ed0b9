/*
 * Holds one named charge from the merchant settings. OrderRequest.setOrderCharges takes a list of
 * this same type, so the charges travel back with the order.
 */
package uk.co.torvotix.my_orders.models.Merchant;

/**
 * A fixed charge added to every order, e.g. a bag charge; sent back with the order.
 */
public class OrderSupplementalCharge {

    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    /**
     * A decimal string, e.g. "0.10".
     */
    public String getAmount() {
        return amount;
    }
}
