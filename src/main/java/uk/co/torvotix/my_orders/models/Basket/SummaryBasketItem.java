/*
 * Holds one row of the basket summary as values fixed at construction; only id and type can change
 * afterwards, through their setters. The type field stores an ItemType numeric code as a plain
 * int. The unit price is kept pre-formatted, while the total keeps full BigDecimal precision.
 */
package uk.co.torvotix.my_orders.models.Basket;

import java.math.BigDecimal;

/**
 * One type is used for every kind of item in the basket summary (items, discounts and totals).
 * The unit price is held as a string, so nothing should treat it like a number.
 */
public class SummaryBasketItem {
    /**
     * Each code comes from the constructor argument, not the ordinal, so reordering the constants
     * keeps each code. Nothing here checks that the int type field holds one of them.
     */
    public enum ItemType {
        ITEM(0),
        DISCOUNT (1),
        TOTALS (2);

        ItemType (int type) {
            this.type = type;
        }

        public int getNumericType () {
            return type;
        }

        private int type;
    }

    private int realmKey;
    private int id;
    private int type;
    private boolean loyaltyRedemption;
    private String name;
    private String displayName;
    private int quantity;
    private String unitPrice;
    private BigDecimal totalPrice;
    private int[] optionChoiceIds;
    private int[] extraChoiceIds;

    /**
     * A null unitPrice stays null. Otherwise it is rounded half up to two places, so 2.345 gives
     * "2.35", -1.005 gives "-1.01" and 3 gives "3.00", while totalPrice is stored unrounded. The
     * arrays are kept by reference, so changes made through the caller's array or the getters'
     * results show up in both.
     */
    public SummaryBasketItem(int realmKey, int id, int type, String name, String displayName, int quantity,
                             BigDecimal unitPrice, BigDecimal totalPrice, int[] optionChoiceIds,
                             int[] extraChoiceIds, boolean loyaltyRedemption) {
        this.realmKey = realmKey;
        this.id = id;
        this.type = type;
        this.name = name;
        this.displayName = displayName;
        this.quantity = quantity;
        // store unit price as a string rounded to two decimal places
        this.unitPrice = unitPrice == null ? null : unitPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        this.totalPrice = totalPrice;
        this.optionChoiceIds = optionChoiceIds;
        this.extraChoiceIds = extraChoiceIds;
        this.loyaltyRedemption = loyaltyRedemption;
    }

    public int getKey() {
        return realmKey;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public int[] getOptionChoiceIds() {
        return optionChoiceIds;
    }

    public int[] getExtraChoiceIds() {
        return extraChoiceIds;
    }

    public boolean isLoyaltyRedemption() {
        return loyaltyRedemption;
    }
}
