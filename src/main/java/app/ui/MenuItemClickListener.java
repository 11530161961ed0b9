/*
 * Opens the detail screen for the menu item at one fixed list position. It passes the item, its
 * position and the loyalty-redemption flag, and starts that screen for a result with request code
 * 1000.
 */
package app.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import uk.co.torvotix.my_orders.MenuItemDetailActivity;
import uk.co.torvotix.my_orders.MenuItemsActivity;

public final class MenuItemClickListener implements View.OnClickListener {

    public final MenuItemAdapter adapter;

    public final int position;

    public MenuItemClickListener(final MenuItemAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's activity must be a MenuItemsActivity, or this cast throws
        // ClassCastException.
        MenuItemsActivity menuItemsActivity = (MenuItemsActivity) this.adapter.activity;
        Intent intent = new Intent(menuItemsActivity.activity, MenuItemDetailActivity.class);
        intent.putExtra("menuItem", (Parcelable) menuItemsActivity.menuItems.get(this.position));
        intent.putExtra("itemPosition", this.position);
        intent.putExtra("loyaltyRedemptionFreeItem", menuItemsActivity.loyaltyRedemption);
        menuItemsActivity.startActivityForResult(intent, 1000);
    }
}
