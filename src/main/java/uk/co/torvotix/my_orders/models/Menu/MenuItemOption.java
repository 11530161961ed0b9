/*
 * Holds a menu item option with its choices and carries both through a Parcel. writeToParcel and
 * the Creator must keep the same order: id, name, position, then the choice list. The list is
 * written with writeTypedList and read back with MenuItemOptionChoice.CREATOR, so each choice
 * passes through that class's own parcel code. Sorting uses position alone.
 */
package uk.co.torvotix.my_orders.models.Menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An option of a menu item, of which the customer picks exactly one choice. Options sort by
 * position.
 */
public class MenuItemOption implements Parcelable, Comparable<MenuItemOption> {

    private int id;
    private String name;
    private int position;
    private List<MenuItemOptionChoice> choices;

    public static final Creator<MenuItemOption> CREATOR = new Creator<MenuItemOption>() {
        @Override
        public MenuItemOption createFromParcel(Parcel in) {
            MenuItemOption option = new MenuItemOption();
            option.id = in.readInt();
            option.name = in.readString();
            option.position = in.readInt();
            // createTypedArrayList returns null when a null list was written, so choices can come
            // back null.
            option.choices = in.createTypedArrayList(MenuItemOptionChoice.CREATOR);
            return option;
        }

        @Override
        public MenuItemOption[] newArray(int size) {
            return new MenuItemOption[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<MenuItemOptionChoice> getChoices() {
        return choices;
    }

    @Override
    public int compareTo(MenuItemOption other) {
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
        out.writeInt(position);
        out.writeTypedList(choices);
    }
}
