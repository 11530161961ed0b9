/*
 * A Realm-stored extra choice of a basket line, its getters giving the extra's id, names and price
 * text.
 */
package basket;

import io.realm.RealmObject;

/**
 * A chosen extra of a basket line: objectName is the extra's name, name the choice, e.g. "Sauce"
 * and "Mayo". The price is a decimal string or null.
 */
public class BasketExtraChoice extends RealmObject {

    public int id;
    public String name;
    public String objectName;
    public String price;

    public int getExtraId() {
        return id;
    }

    public String getExtraName() {
        // Returns objectName, the extra's name; getName returns the chosen value.
        return objectName;
    }

    public String getName() {
        return name;
    }

    public String getPriceText() {
        return price;
    }
}
