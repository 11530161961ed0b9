/*
 * Holds one choice of an option and carries it through a Parcel, including inside MenuItemOption's
 * typed list. The Creator reads id, name, price, position and optionName in the same order that
 * writeToParcel writes them, and reordering either side misreads every later field. optionName is
 * the only field with a setter. compareTo orders by position alone, so choices at equal positions
 * compare as equal.
 */
package uk.co.torvotix.my_orders.models.Menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of an option, with what it adds to the price. The option name is set by the app
 * when the choice is picked. Choices sort by position.
 */
public class MenuItemOptionChoice implements Parcelable, Comparable<MenuItemOptionChoice> {

    private int id;
    private String name;
    /**
     * The price stays the string it came as, so anything that adds prices must parse it first.
     */
    private String price;
    private int position;
    private String optionName;

    public static final Creator<MenuItemOptionChoice> CREATOR = new Creator<MenuItemOptionChoice>() {
        @Override
        public MenuItemOptionChoice createFromParcel(Parcel in) {
            MenuItemOptionChoice choice = new MenuItemOptionChoice();
            choice.id = in.readInt();
            choice.name = in.readString();
            choice.price = in.readString();
            choice.position = in.readInt();
            choice.optionName = in.readString();
            return choice;
        }

        @Override
        public MenuItemOptionChoice[] newArray(int size) {
            return new MenuItemOptionChoice[size];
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

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public int compareTo(MenuItemOptionChoice other) {
        // With positions 2 and 5 this returns a negative number, so the choice at 2 sorts first.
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
        out.writeString(optionName);
    }
}
