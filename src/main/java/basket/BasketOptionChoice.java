/*
 * A Realm-stored option choice of a basket line; unlike BasketExtraChoice, getName here gives the
 * option's name and getValue the chosen value.
 */
package basket;

import io.realm.RealmObject;

/**
 * A chosen option of a basket line: objectName is the option's name, name the choice, e.g.
 * "Size" and "Large". The price is a decimal string or null.
 */
public class BasketOptionChoice extends RealmObject {

    public int id;
    public String name;
    public String objectName;
    public String price;

    public int getOptionId() {
        return id;
    }

    /** The option's name. */
    public String getName() {
        return objectName;
    }

    /** The chosen value. */
    public String getValue() {
        return name;
    }

    public String getPriceText() {
        return price;
    }
}
