/*
 * A Realm-stored copy of one promotion, keeping its type, rate, threshold, line text and the order
 * kinds it covers. Its getters rename fields: getRate returns value, getName the line text, and
 * the two applies methods map members and guests to delivery and collection.
 */
package cache;

import io.realm.RealmObject;

/**
 * A promotion of the loaded merchant, cached for the basket. value is the rate as a fraction
 * (e.g. "0.1") and threshold the order value it starts at, both decimal strings.
 */
public class CachedPromotion extends RealmObject {

    public int id;
    public int promotionTypeId;
    public String value;
    public String threshold;
    public String lineItemText;
    public boolean appliesToCollection;
    public boolean appliesToDelivery;

    public int getId() {
        return id;
    }

    public int getType() {
        return promotionTypeId;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getRate() {
        return value;
    }

    public String getName() {
        return lineItemText;
    }

    /** Delivery orders. */
    public boolean appliesToMembers() {
        return appliesToDelivery;
    }

    /** Collection orders. */
    public boolean appliesToGuests() {
        return appliesToCollection;
    }
}
