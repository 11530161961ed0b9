package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.MenuCategoriesActivity;
import uk.co.torvotix.my_orders.MenuItemsActivity;
import uk.co.torvotix.my_orders.models.Menu.MenuCategory;
import uk.co.torvotix.my_orders.models.Menu.MenuItem;

/**
 * The type of target depends on the mode: 0 needs MenuCategoriesActivity, 1 needs SpinnerDropdownPopup, and any
 * other value needs SearchView. A mismatched pair throws ClassCastException on click.
 */
@SuppressWarnings("unchecked")
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;

    public final Object target;

    public ItemClickListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: { /* 'Menu Categories' section */
                MenuCategoriesActivity activity = (MenuCategoriesActivity) this.target;
                // In free-item mode the list leaves categories out, so the tapped name is found in
                // menuCategories.
                String name = (String) parent.getItemAtPosition(position);
                for (position = 0; !((MenuCategory) activity.menuCategories.get(position)).getName().equals(name); position++);
                List<MenuItem> items = ((MenuCategory) activity.menuCategories.get(position)).getMenuItems(activity.loyaltyFreeItemMode);
                Intent intent = new Intent(activity.activity, MenuItemsActivity.class);
                intent.putExtra("categoryName", ((MenuCategory) activity.menuCategories.get(position)).getName());
                intent.putExtra("categoryDescription", ((MenuCategory) activity.menuCategories.get(position)).getDescription());
                // The cast requires getMenuItems to return an ArrayList; any other List type
                // throws ClassCastException.
                intent.putParcelableArrayListExtra("menuItems", (ArrayList<MenuItem>) items);
                intent.putExtra("loyaltyRedemptionFreeItem", activity.loyaltyFreeItemMode);
                activity.startActivity(intent);
                break;
            }
            case 1: { /* Handle the onClick() listener for an item in the dropdown spinner */
                androidx.appcompat.widget.SpinnerDropdownPopup popup = (androidx.appcompat.widget.SpinnerDropdownPopup) this.target;
                popup.spinner.setSelection(position);
                // The click is forwarded only when a listener is set, but the popup is dismissed
                // either way.
                if (popup.spinner.getOnItemClickListener() != null) {
                    popup.spinner.performItemClick(view, position, popup.adapter.getItemId(position));
                }
                popup.dismiss();
                break;
            }
            default: { /* Handle clicking an item from the adapted suggested list */
                ((SearchView) this.target).<SearchView.SearchAutoComplete>findViewById(androidx.appcompat.R.id.search_src_text).getOnItemClickListener().onItemClick(parent, view, position, id);
                break;
            }
        }
    }
}
