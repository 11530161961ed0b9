/*
 * A menu category holding a name, description and item list; getMenuItems returns a new filtered
 * copy on each call.
 */
package uk.co.torvotix.my_orders.models.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the menu with its items.
 */
public class MenuCategory {

    private String name;
    private String description;
    private List<MenuItem> menuItems;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The category's items; with freeItemsOnly, only those that can be had free with loyalty
     * points.
     */
    public ArrayList<MenuItem> getMenuItems(boolean freeItemsOnly) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // A category without items gives an empty list, never null. With freeItemsOnly, items A
        // (free) and B (not) give [A]; without it, [A, B].
        if (menuItems != null) {
            for (MenuItem item : menuItems) {
                if (!freeItemsOnly || item.isLoyaltyFreeItem()) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
