/*
 * Adds a row's item straight to the basket when its add button is pressed, by handing the item's
 * index to the hosting MenuItemsActivity, which the adapter's activity must be.
 */
package app.ui;

import android.view.View;

import uk.co.torvotix.my_orders.MenuItemsActivity;

/**
 * The add button of a menu row, for items with neither options nor extras: it puts the row's item
 * in the basket with no choices. position is the row's place in the list, so a header row above
 * the items is counted out to find the item.
 */
public final class AddButtonClickListener implements View.OnClickListener {

    public final int position;
    public final int kind;
    public final MenuItemAdapter adapter;

    public AddButtonClickListener(int position, int kind, MenuItemAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // With a header, rows are one ahead of items: position 3 becomes item 2. The two nulls
        // below mean no option and no extra choices.
        int itemIndex = adapter.header == null ? position : position - 1;
        ((MenuItemsActivity) adapter.activity).onItemChoicesConfirmed(itemIndex, null, null);
    }
}
