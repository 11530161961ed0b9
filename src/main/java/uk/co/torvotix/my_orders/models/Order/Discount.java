/*
 * Holds a promotion applied to an order and carries it through a Parcel. The BigDecimal amount
 * travels as its toString text and is rebuilt with new BigDecimal, which keeps both value and
 * scale, so "1.50" comes back as 1.50. A null amount is written as a null string and read back as
 * null.
 */
package uk.co.torvotix.my_orders.models.Order;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A promotion applied to an order, with the amount it takes off.
 */
public class Discount implements Parcelable {

    private int id;
    private String description;
    private BigDecimal amount;
    private int promotionTypeId;

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            int id = in.readInt();
            String description = in.readString();
            String amount = in.readString();
            // in.readInt() is the last argument, and Java evaluates arguments left to right. It
            // therefore runs after the three reads above, keeping the order id, description,
            // amount, promotionTypeId that writeToParcel uses.
            return new Discount(id, description, amount == null ? null : new BigDecimal(amount), in.readInt());
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    public Discount(int id, String description, BigDecimal amount, int promotionTypeId) {
        this.id = id;
        this.description = description;
        this.amount = amount;
        this.promotionTypeId = promotionTypeId;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(description);
        out.writeString(amount == null ? null : amount.toString());
        out.writeInt(promotionTypeId);
    }
}
