/*
 * Holds one order line, with the ids of its chosen option and extra choices, and carries it
 * through a Parcel. The unit price crosses as text and is rebuilt as a BigDecimal, and null stays
 * null. The two id arrays go through writeIntArray and createIntArray, which also keep a null
 * array null.
 */
package uk.co.torvotix.my_orders.models.Order;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One line of an order: a menu item, its unit price with the chosen options and extras, and how
 * many.
 */
public class OrderItem implements Parcelable {

    private int id;
    private String name;
    private BigDecimal unitPrice;
    private int quantity;
    private int[] optionChoiceIds;
    private int[] extraChoiceIds;

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            int id = in.readInt();
            String name = in.readString();
            String unitPrice = in.readString();
            // Java evaluates arguments left to right, so quantity, then the option ids, then the
            // extra ids are read in the order writeToParcel writes them. Swapping the two
            // createIntArray calls would silently swap the two arrays.
            return new OrderItem(id, name, unitPrice == null ? null : new BigDecimal(unitPrice), in.readInt(),
                    in.createIntArray(), in.createIntArray());
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    public OrderItem(int id, String name, BigDecimal unitPrice, int quantity, int[] optionChoiceIds,
                     int[] extraChoiceIds) {
        this.id = id;
        this.name = name;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.optionChoiceIds = optionChoiceIds;
        this.extraChoiceIds = extraChoiceIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(unitPrice == null ? null : unitPrice.toString());
        out.writeInt(quantity);
        out.writeIntArray(optionChoiceIds);
        out.writeIntArray(extraChoiceIds);
    }
}
