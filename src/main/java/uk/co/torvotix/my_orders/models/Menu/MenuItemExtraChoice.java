/*
 * Holds one extra choice from the menu data and carries it between Android components as a Parcel.
 * The Creator reads id, name, price, position and extraName in the same order that writeToParcel
 * writes them, so changing one side without the other misreads every later field. extraName is the
 * only field with a setter. compareTo orders by position alone, so two choices at the same
 * position compare as equal.
 */
package uk.co.torvotix.my_orders.models.Menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of an extra, with what it adds to the price. The extra name is set by the app
 * when the choice is picked. Choices sort by position.
 */
public class MenuItemExtraChoice implements Parcelable, Comparable<MenuItemExtraChoice> {

    private int id;
    private String name;
    private String price;
    private int position;
    private String extraName;

    public static final Creator<MenuItemExtraChoice> CREATOR = new Creator<MenuItemExtraChoice>() {
        @Override
        public MenuItemExtraChoice createFromParcel(Parcel in) {
            MenuItemExtraChoice choice = new MenuItemExtraChoice();
            choice.id = in.readInt();
            choice.name = in.readString();
            choice.price = in.readString();
            choice.position = in.readInt();
            choice.extraName = in.readString();
            return choice;
        }

        @Override
        public MenuItemExtraChoice[] newArray(int size) {
            return new MenuItemExtraChoice[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A decimal string, e.g. "0.50".
     */
    public String getPrice() {
        return price;
    }

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    @Override
    public int compareTo(MenuItemExtraChoice other) {
        // With positions 1 and 3 this returns a negative number, so the choice at 1 sorts first.
        // Integer.compare cannot overflow, as a subtraction could.
        return Integer.compare(position, other.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(price);
        out.writeInt(position);
        out.writeString(extraName);
    }
}
