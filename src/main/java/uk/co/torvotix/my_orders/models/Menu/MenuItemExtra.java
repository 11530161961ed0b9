/*
 * A parcelable extra of a menu item: its name, position in the list and choices, the choices
 * parcelled through MenuItemExtraChoice's CREATOR. compareTo orders extras by position, so sorting
 * a list puts them in display order.
 */
package uk.co.torvotix.my_orders.models.Menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An extra of a menu item, of which the customer picks any number of choices. Extras sort by
 * position.
 */
public class MenuItemExtra implements Parcelable, Comparable<MenuItemExtra> {

    private int id;
    private String name;
    private int position;
    private List<MenuItemExtraChoice> choices;

    public static final Creator<MenuItemExtra> CREATOR = new Creator<MenuItemExtra>() {
        @Override
        public MenuItemExtra createFromParcel(Parcel in) {
            MenuItemExtra extra = new MenuItemExtra();
            extra.id = in.readInt();
            extra.name = in.readString();
            extra.position = in.readInt();
            extra.choices = in.createTypedArrayList(MenuItemExtraChoice.CREATOR);
            return extra;
        }

        @Override
        public MenuItemExtra[] newArray(int size) {
            return new MenuItemExtra[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<MenuItemExtraChoice> getChoices() {
        return choices;
    }

    @Override
    public int compareTo(MenuItemExtra other) {
        // Ascending: positions 2, 0, 1 sort as 0, 1, 2. Integer.compare stays right for extreme
        // values, where subtracting could overflow.
        return Integer.compare(position, other.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match createFromParcel: id, name, position, then choices.
        out.writeInt(id);
        out.writeString(name);
        out.writeInt(position);
        out.writeTypedList(choices);
    }
}
