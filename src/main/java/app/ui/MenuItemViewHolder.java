/*
 * Holds a row's child views, looked up once at inflation and kept as the row's tag; header rows
 * fill only headerView.
 */
package app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.torvotix.my_orders.FlowLayout;

public class MenuItemViewHolder {
    public Button addButton;
    public LinearLayout buttonRow;
    public TextView descriptionView;
    public FlowLayout flagsLayout;
    public TextView headerView;
    public TextView nameView;
    public TextView priceView;
}
