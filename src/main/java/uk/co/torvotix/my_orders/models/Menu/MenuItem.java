/*
 * A parcelable menu dish. getPrice picks the price, and getFormattedPrice rounds that pick for
 * display. writeToParcel and CREATOR carry every field in one fixed order, with nested options and
 * extras going through their own CREATORs.
 */
package uk.co.torvotix.my_orders.models.Menu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.R;

/**
 * A dish on the menu, with its options (pick one choice each) and extras (pick any). Prices are
 * decimal strings; the collection price, when set, applies to collection orders.
 */
public class MenuItem implements Parcelable {

    private int id;
    private String name;
    private String description;
    private String price;
    private String collectionPrice;
    private boolean excludedFromOffers;
    private boolean loyaltyFreeItem;
    private List<String> flags;
    private List<MenuItemOption> options;
    private List<MenuItemExtra> extras;

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            MenuItem item = new MenuItem();
            item.id = in.readInt();
            item.name = in.readString();
            item.description = in.readString();
            item.price = in.readString();
            item.collectionPrice = in.readString();
            // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
            item.excludedFromOffers = in.readInt() != 0;
            item.loyaltyFreeItem = in.readInt() != 0;
            item.flags = in.createStringArrayList();
            // A list written as null is read back as null, so options and extras can be null after
            // a round trip just as before it.
            item.options = in.createTypedArrayList(MenuItemOption.CREATOR);
            item.extras = in.createTypedArrayList(MenuItemExtra.CREATOR);
            return item;
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The collection price for a collection order when there is one, else the price.
     */
    public String getPrice(boolean collection) {
        // Price "8.00" and collectionPrice "7.00": collection gives "7.00", delivery "8.00"; with
        // no collection price both give "8.00".
        return collection && collectionPrice != null ? collectionPrice : price;
    }

    /**
     * The price as shown, to two decimal places, e.g. "£8.50".
     */
    public String getFormattedPrice(Context context, boolean collection) {
        // The chosen price must be a decimal string, or BigDecimal throws. "8.5" becomes 8.50, and
        // "8.505" rounds half up to 8.51.
        BigDecimal amount = new BigDecimal(getPrice(collection)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return context.getString(R.string.MenuItem_decimal_price, amount);
    }

    public boolean isExcludedFromOffers() {
        return excludedFromOffers;
    }

    public boolean isLoyaltyFreeItem() {
        return loyaltyFreeItem;
    }

    public boolean hasFlags() {
        return flags != null && !flags.isEmpty();
    }

    /**
     * Dietary flags in lower case, e.g. "vegetarian".
     */
    public String[] getFlagsArray() {
        // A copy is returned, so changing the array leaves the item's flags as they were.
        return flags == null ? new String[0] : flags.toArray(new String[0]);
    }

    public List<MenuItemOption> getOptions() {
        return options;
    }

    public List<MenuItemExtra> getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match createFromParcel line for line, or fields read back shifted.
        out.writeInt(id);
        out.writeString(name);
        out.writeString(description);
        out.writeString(price);
        out.writeString(collectionPrice);
        out.writeInt(excludedFromOffers ? 1 : 0);
        out.writeInt(loyaltyFreeItem ? 1 : 0);
        // The parameter flags shadows the field, so this.flags is needed to write the dietary
        // list.
        out.writeStringList(this.flags);
        out.writeTypedList(options);
        out.writeTypedList(extras);
    }
}
