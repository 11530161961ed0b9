/*
 * A parcelable loyalty card made of two nested parts: the customer's balance and the scheme's
 * rules. writeToParcel flattens them into five values, and CREATOR rebuilds both parts in the same
 * order. That is how DeliveryFragment's card travels in a Bundle to LoyaltyFragment.
 */
package uk.co.torvotix.my_orders.models.Loyalty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer's loyalty card: the points collected and the scheme's rules.
 */
public class Loyalty implements Parcelable {

    private CustomerLoyalty customerLoyalty;
    private Scheme scheme;

    public static final Creator<Loyalty> CREATOR = new Creator<Loyalty>() {
        @Override
        public Loyalty createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order exactly: balance, maximum points, qualifying
            // value, redemption text, minimum redemption value; swapping two strings would put
            // each in the other's field.
            Loyalty loyalty = new Loyalty();
            loyalty.customerLoyalty = new CustomerLoyalty();
            loyalty.customerLoyalty.balance = in.readInt();
            loyalty.scheme = new Scheme();
            loyalty.scheme.maxLoyaltyPoints = in.readInt();
            loyalty.scheme.qualifyingOrderValue = in.readString();
            loyalty.scheme.redemptionText = in.readString();
            loyalty.scheme.minRedemptionOrderValue = in.readString();
            return loyalty;
        }

        @Override
        public Loyalty[] newArray(int size) {
            return new Loyalty[size];
        }
    };

    public CustomerLoyalty customerLoyalty() {
        return customerLoyalty;
    }

    public Scheme scheme() {
        return scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Both parts must be present, or writing throws a NullPointerException; null strings
        // inside scheme are fine, as writeString accepts null.
        out.writeInt(customerLoyalty.balance);
        out.writeInt(scheme.maxLoyaltyPoints);
        out.writeString(scheme.qualifyingOrderValue);
        out.writeString(scheme.redemptionText);
        out.writeString(scheme.minRedemptionOrderValue);
    }

    /**
     * The points the customer has.
     */
    public static class CustomerLoyalty {
        private int balance;

        public int balance() {
            return balance;
        }
    }

    /**
     * The scheme: points for a free item, the order value that earns a point, and the order value
     * a free item needs (decimal strings).
     */
    public static class Scheme {
        private int maxLoyaltyPoints;
        private String qualifyingOrderValue;
        private String redemptionText;
        private String minRedemptionOrderValue;

        public int maxLoyaltyPoints() {
            return maxLoyaltyPoints;
        }

        public String qualifyingOrderValue() {
            return qualifyingOrderValue;
        }

        public String redemptionText() {
            return redemptionText;
        }

        public String minRedemptionOrderValue() {
            return minRedemptionOrderValue;
        }
    }
}
