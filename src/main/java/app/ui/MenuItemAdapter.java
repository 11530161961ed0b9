/*
 * List adapter for menu items with an optional header row at position 0, which moves every item
 * down one position. Each position reports its own view type, so a recycled view goes back only to
 * the position it was built for, and a header holder is never bound as an item. getView inflates a
 * row once and keeps its child views in a MenuItemViewHolder tag. It then binds name, price,
 * description, coloured dietary flag chips and the add button, which is hidden for items with
 * options or extras.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.FlowLayout;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.models.Menu.MenuItem;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtra;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOption;

import app.util.DietaryIconHelper;

public class MenuItemAdapter extends BaseAdapter {
    /**
     * The inflater of this adapter's own activity.
     */
    public LayoutInflater inflater;
    public final Activity activity;
    public final ArrayList<MenuItem> items;
    /**
     * Null means no header row; any non-null string, even an empty one, adds a header row.
     */
    public final String header;
    /**
     * When true, the price view is set INVISIBLE so it keeps its space; showPrice is only passed
     * on to getFormattedPrice.
     */
    public final boolean hidePrice;
    public final boolean showPrice;

    public MenuItemAdapter(Activity activity, ArrayList<MenuItem> items, String header, boolean showPrice, boolean hidePrice) {
        this.activity = activity;
        this.items = items;
        this.header = header;
        this.showPrice = showPrice;
        this.hidePrice = hidePrice;
        // Looks the inflater up by the layout inflater service name; every getView call reuses it.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * An empty list still reports one row. Three items with a header give 4 rows, and three
     * without give 3.
     */
    public int getCount() {
        if (this.items.size() <= 0) {
            return 1;
        }
        if (this.header == null) {
            return this.items.size();
        }
        return this.items.size() + 1;
    }

    /**
     * Returns the position itself, boxed, not the MenuItem.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Android needs each getItemViewType below this count, which holds because positions run from
     * 0 to count-1.
     */
    public int getViewTypeCount() {
        return getCount();
    }

    public int getItemViewType(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        final int itemIndex;
        if (view == null) {
            MenuItemViewHolder holder = new MenuItemViewHolder();
            // The header layout is used only at position 0 when a header is set; since view types
            // follow positions, a recycled view never switches layouts.
            if (this.header == null || position != 0) {
                itemView = inflater.inflate(R.layout.menu_item_row, viewGroup, false);
                holder.nameView = (TextView) itemView.findViewById(R.id.name);
                holder.priceView = (TextView) itemView.findViewById(R.id.price);
                holder.descriptionView = (TextView) itemView.findViewById(R.id.description);
                holder.buttonRow = (LinearLayout) itemView.findViewById(R.id.add_button_layout);
                holder.addButton = (Button) itemView.findViewById(R.id.add_button);
                holder.flagsLayout = (FlowLayout) itemView.findViewById(R.id.flags);
            } else {
                itemView = inflater.inflate(R.layout.menu_item_header, viewGroup, false);
                holder.headerView = (TextView) itemView.findViewById(R.id.category_description);
            }
            itemView.setTag(holder);
        } else {
            itemView = view;
        }
        MenuItemViewHolder viewHolder = (MenuItemViewHolder) itemView.getTag();
        // With no items, every non-header row has its fields set GONE. With a header, the lone row
        // is position 0, inflated as a header, and nothing is bound into it.
        if (this.items.size() <= 0) {
            if (this.header == null || position > 0) {
                viewHolder.nameView.setVisibility(8);
                viewHolder.priceView.setVisibility(8);
                viewHolder.descriptionView.setVisibility(8);
                viewHolder.buttonRow.setVisibility(8);
                viewHolder.flagsLayout.setVisibility(8);
            }
        } else if (this.header == null || position > 0) {
            // With a header, positions shift by one, so position 3 shows item 2.
            if (this.header == null) {
                itemIndex = position;
            } else {
                itemIndex = position - 1;
            }
            MenuItem menuItem = (MenuItem) this.items.get(itemIndex);
            viewHolder.nameView.setText(menuItem.getName());
            // Set visible explicitly because the empty-list branch hides these views on the same
            // holder. Visibility values are 0 VISIBLE, 4 INVISIBLE and 8 GONE.
            viewHolder.nameView.setVisibility(0);
            if (this.hidePrice) {
                viewHolder.priceView.setVisibility(4);
            } else {
                viewHolder.priceView.setText(menuItem.getFormattedPrice(this.activity, this.showPrice));
                viewHolder.priceView.setVisibility(0);
            }
            viewHolder.buttonRow.setVisibility(0);
            // A null description is collapsed so the row closes up.
            if (menuItem.getDescription() != null) {
                viewHolder.descriptionView.setText(menuItem.getDescription());
                viewHolder.descriptionView.setVisibility(0);
            } else {
                viewHolder.descriptionView.setVisibility(8);
            }
            // A recycled row still holds chips from its earlier binding, so they are removed
            // before new ones are added.
            if (viewHolder.flagsLayout.getChildCount() > 0) {
                viewHolder.flagsLayout.removeAllViews();
            }
            if (menuItem.hasFlags()) {
                // One TextView chip is built for each string from getFlagsArray, in array order.
                for (String flag : menuItem.getFlagsArray()) {
                    TextView flagView = new TextView(this.activity);
                    flagView.setText(flag);
                    // Each chip wraps its text, sits 20 px after the previous one and shows white
                    // text; text size unit 1 means 12 dip.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(20, 0, 0, 0);
                    flagView.setLayoutParams(layoutParams);
                    flagView.setIncludeFontPadding(false);
                    flagView.setPadding(20, 0, 20, 4);
                    flagView.setTextColor(-1);
                    flagView.setTextSize(1, 12.0f);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Shape 0 is a rectangle; the 20 px corner radius rounds its corners.
                    gradientDrawable.setShape(0);
                    gradientDrawable.setCornerRadius(20.0f);
                    // Flags must match these lowercase strings exactly; an unmatched flag keeps
                    // the drawable with no colour set.
                    switch (flag) {
                        case "crustacean":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_crustacean, gradientDrawable);
                            break;
                        case "vegetarian":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_vegetarian, gradientDrawable);
                            break;
                        case "dairy free":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_dairy, gradientDrawable);
                            break;
                        case "sulphite":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_sulphite, gradientDrawable);
                            break;
                        case "wheat free":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_wheat_free, gradientDrawable);
                            break;
                        case "very spicy":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_very_spicy, gradientDrawable);
                            break;
                        case "celery":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_celery, gradientDrawable);
                            break;
                        case "gluten":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_gluten, gradientDrawable);
                            break;
                        case "lupins":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_lupins, gradientDrawable);
                            break;
                        case "sesame":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_sesame, gradientDrawable);
                            break;
                        case "peanuts":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_peanuts, gradientDrawable);
                            break;
                        case "extra spicy":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_extra_spicy, gradientDrawable);
                            break;
                        case "eggs":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_eggs, gradientDrawable);
                            break;
                        case "fish":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_fish, gradientDrawable);
                            break;
                        case "milk":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_milk, gradientDrawable);
                            break;
                        case "nuts":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_nuts, gradientDrawable);
                            break;
                        case "soya":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_soya, gradientDrawable);
                            break;
                        case "spicy":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_spicy, gradientDrawable);
                            break;
                        case "vegan":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_vegan, gradientDrawable);
                            break;
                        case "mustard":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_mustard, gradientDrawable);
                            break;
                        case "gluten free":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_gluten_free, gradientDrawable);
                            break;
                        case "shellfish":
                            DietaryIconHelper.applyColor(this.activity, R.color.label_shellfish, gradientDrawable);
                            break;
                    }
                    // Set after the switch, so the chosen colour is already on the drawable.
                    flagView.setBackground(gradientDrawable);
                    viewHolder.flagsLayout.addView(flagView);
                }
                // Shown only when hasFlags added chips; otherwise the flags area is collapsed.
                viewHolder.flagsLayout.setVisibility(0);
            } else {
                viewHolder.flagsLayout.setVisibility(8);
            }
            List<MenuItemOption> options = menuItem.getOptions();
            // A null list and an empty list both count as having none.
            boolean hasOptions = options != null && options.size() > 0;
            List<MenuItemExtra> extras = menuItem.getExtras();
            boolean hasExtras = extras != null && extras.size() > 0;
            // items with options or extras cannot be added directly from the list
            if (hasOptions || hasExtras) {
                viewHolder.buttonRow.setVisibility(8);
            } else {
                // The add listener gets the adapter position, header offset included, while the
                // row click listener gets the item index.
                viewHolder.addButton.setOnClickListener(new AddButtonClickListener(position, 0, this));
                viewHolder.buttonRow.setVisibility(0);
            }
            // Every item row is clickable as a whole, with or without the add button.
            itemView.setOnClickListener(new MenuItemClickListener(this, itemIndex));
        } else {
            // Header row: only its text is bound.
            viewHolder.headerView.setText(this.header);
        }
        return itemView;
    }
}
