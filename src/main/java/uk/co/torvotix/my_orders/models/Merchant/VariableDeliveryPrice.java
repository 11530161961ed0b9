/*
 * Holds one delivery price tier: a BigDecimal order value and price, an optional postcode string
 * and a distance.
 */
package uk.co.torvotix.my_orders.models.Merchant;

import java.math.BigDecimal;

/**
 * A delivery price tier: the price below an order value, or for the listed postcodes or within a
 * distance. Tiers sort by order value, those without one last.
 */
public class VariableDeliveryPrice implements Comparable<VariableDeliveryPrice> {

    private BigDecimal orderValue;
    private BigDecimal price;
    private String postcodes;
    private float distance;

    public BigDecimal getOrderValue() {
        return orderValue;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getPostcodes() {
        return postcodes;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public int compareTo(VariableDeliveryPrice other) {
        if (orderValue == null || other.orderValue == null) {
            // When either order value is null, the null flags are subtracted. Null against a value
            // gives 1 - 0 = 1, so the null tier sorts after. A value against null gives -1, and
            // two nulls give 0.
            return (orderValue == null ? 1 : 0) - (other.orderValue == null ? 1 : 0);
        }
        return orderValue.compareTo(other.orderValue);
    }
}
