/*
 * A Realm-stored basket line holding the item's name, price, quantity and offer flags, plus two
 * owned lists of chosen options and extras. Several getters are second names for one field. The
 * two match methods compare those lists by id with a new selection.
 */
package basket;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import uk.co.torvotix.my_orders.models.Menu.MenuItemExtraChoice;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOptionChoice;

/**
 * One basket line: a menu item with its chosen options and extras. basketItemId is the line's own
 * key; id is the menu item's id. The price is kept as a decimal string.
 */
public class BasketItem extends RealmObject {

    /**
     * basketItemId tells lines apart, while id repeats on every line of the same dish.
     */
    public int basketItemId;
    public int id;
    public String name;
    public String price;
    public int quantity;
    public boolean excludedFromOffers;
    public boolean loyaltyRedemption;
    private RealmList<BasketOptionChoice> optionChoices = new RealmList<>();
    private RealmList<BasketExtraChoice> extraChoices = new RealmList<>();

    public RealmList<BasketOptionChoice> getOptionChoices() {
        // The live list is returned, not a copy; on a stored line, changes to it need a Realm
        // write transaction.
        return optionChoices;
    }

    public RealmList<BasketOptionChoice> getOptions() {
        return optionChoices;
    }

    public RealmList<BasketExtraChoice> getExtraChoices() {
        return extraChoices;
    }

    public RealmList<BasketExtraChoice> getExtras() {
        return extraChoices;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        // On a stored line this also needs a Realm write transaction.
        this.quantity = quantity;
    }

    public boolean isLoyaltyRedemption() {
        return loyaltyRedemption;
    }

    /** A loyalty redemption line is free. */
    public boolean isFree() {
        return loyaltyRedemption;
    }

    /** Lines excluded from offers don't count toward offer thresholds. */
    public boolean isCancelled() {
        return excludedFromOffers;
    }

    public int getItemId() {
        return basketItemId;
    }

    /** The basket line's key, as the summary rows name it. */
    public int getKey() {
        return basketItemId;
    }

    /** The menu item's id. */
    public int getItemType() {
        return id;
    }

    /** True when the line holds exactly the given option choices (compared by id). */
    public boolean matchesOptionChoices(ArrayList<MenuItemOptionChoice> choices) {
        // Both lists are reduced to id sets; choices must not be null.
        Set<Integer> stored = new HashSet<>();
        for (BasketOptionChoice choice : optionChoices) {
            stored.add(choice.id);
        }
        Set<Integer> given = new HashSet<>();
        for (MenuItemOptionChoice choice : choices) {
            given.add(choice.getId());
        }
        // The size test catches repeated ids the sets hide: stored [3, 3] against given [3] gives
        // equal sets but sizes 2 and 1, so false. Order doesn't matter: [5, 3] matches [3, 5], and
        // two empty lists match.
        return choices.size() == optionChoices.size() && stored.equals(given);
    }

    /** True when the line holds exactly the given extra choices (compared by id). */
    public boolean matchesExtraChoices(ArrayList<MenuItemExtraChoice> choices) {
        Set<Integer> stored = new HashSet<>();
        for (BasketExtraChoice choice : extraChoices) {
            stored.add(choice.id);
        }
        Set<Integer> given = new HashSet<>();
        for (MenuItemExtraChoice choice : choices) {
            given.add(choice.getId());
        }
        // Same rule as for options: [7] matches [7], but [7, 7] against [7] fails on size.
        return choices.size() == extraChoices.size() && stored.equals(given);
    }
}
