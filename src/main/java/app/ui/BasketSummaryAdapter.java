/*
 * Binds basket summary rows into the recycled summary_row layout and draws them in up to three
 * styles, chosen by the item's type. An ITEM row is an editable line with a quantity spinner and
 * price. A type 1 row is a red info line with a negative amount. A type 2 row is a totals block
 * that reads subtotal, delivery, supplemental charges and total straight from the hosting
 * BasketActivity. Each row keeps an OrderFormViews holder in its tag, so later binds skip the view
 * lookups, and because rows are reused each type branch resets the visibility and colours it
 * depends on. The fields inflater, activity, items and resources are read without null checks, so
 * they must be assigned before the list first asks for a row.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.BasketActivity;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.models.Basket.SummaryBasketItem;
import uk.co.torvotix.my_orders.models.Merchant.OrderSupplementalCharge;

/**
 * Adapter class for Basket summary lists
 */
public final class BasketSummaryAdapter extends BaseAdapter {

    /**
     * Host activity, used for strings and spinner adapters; it is cast to BasketActivity when a
     * totals row is bound, so totals rows need a BasketActivity here.
     */
    public Activity activity;
    public ArrayList<SummaryBasketItem> items;
    public boolean editMode;
    /**
     * Static, so one inflater is shared by all instances; it must be set before the first getView,
     * since new rows are inflated through it.
     */
    public static LayoutInflater inflater = null;
    public Resources resources;
    public boolean selectionSuppressed;
    public SummaryBasketItem selectedItem;

    public int getCount() {
        // An empty list still reports one row, so the list draws a single placeholder, which
        // getView handles by hiding the title, spinner and subtitle.
        return items.size() <= 0 ? 1 : items.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the basket item; callers that want the
     * item must index items themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder in convertView's tag when a view is given, otherwise inflates summary_row
     * and caches its children in a new holder; the cast in the reuse branch assumes every recycled
     * view came from this method.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderFormViews orderFormViews;
        View vi;
        selectionSuppressed = false;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.summary_row, parent, false);
            orderFormViews = new OrderFormViews();
            // find the sub-views
            orderFormViews.layoutRoot = vi.findViewById(R.id.summary_root);
            // order name text view
            orderFormViews.titleText = vi.findViewById(R.id.order_name);
            // quantity spinner
            orderFormViews.spinner = vi.findViewById(R.id.summary_qty_spinner);
            // order subtitle text view (summary row only)
            orderFormViews.subtitleText = vi.findViewById(R.id.order_subtitle);
            //order item detail row
            orderFormViews.layoutDetails = vi.findViewById(R.id.order_detail_row);
            // order detail left hand label
            orderFormViews.labelText = vi.findViewById(R.id.order_detail_label);
            // order detail section 1
            orderFormViews.layoutSectionOne = vi.findViewById(R.id.detail_section_1);
            // order detail section 2
            orderFormViews.layoutSectionTwo = vi.findViewById(R.id.order_summary_layout);
            orderFormViews.infoText = vi.findViewById(R.id.info_text);
            // custom order detail section
            LinearLayout customSection = vi.findViewById(R.id.custom_detail_section);
            // order summary footer row
            orderFormViews.layoutFooter = vi.findViewById(R.id.order_total_layout);
            // order total text
            orderFormViews.footerText = vi.findViewById(R.id.order_total_text);
            vi.setTag(orderFormViews);
        } else {
            vi = convertView;
            orderFormViews = (OrderFormViews) convertView.getTag();
        }

        // Placeholder row for an empty basket, reached only at position 0 because of getCount;
        // views other than the three hidden here keep whatever state the inflated or recycled row
        // had.
        if (items.size() <= 0) {
            // TODO header, not applicable for basket summary
            orderFormViews.titleText.setVisibility(View.GONE);
            orderFormViews.spinner.setVisibility(View.GONE);
            orderFormViews.subtitleText.setVisibility(View.GONE);

        } else {
            // return item label, set name and price
            SummaryBasketItem item = (SummaryBasketItem) items.get(position);
            selectedItem = item;
            // ITEM rows get an editable quantity; the two later branches compare the raw type
            // values 2 and 1.
            if (item.getType() == SummaryBasketItem.ItemType.ITEM.getNumericType()) {
                // --- set basket line item data
                orderFormViews.titleText.setText(item.getDisplayName());
                // Loyalty redemptions can only be toggled between 0 and 1, and other items offer 0
                // to 50. Both lists start at 0, so the item's quantity doubles as the spinner
                // position and must lie inside the chosen range; for example, a quantity of 3 on a
                // redemption row has no entry.
                Integer[] values = {0, 1};
                if (!item.isLoyaltyRedemption()) {
                    values = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                            11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                            21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
                            31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
                            41, 42, 43, 44, 45, 46, 47, 48, 49, 50};
                }
                // spinner setup
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<Integer>(activity,
                        android.R.layout.simple_spinner_item, values);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A fresh adapter is set on every bind because a recycled spinner may still hold
                // the other range from a row of the other kind.
                orderFormViews.spinner.setAdapter(spinnerArrayAdapter);
                // we need to take a note of the starting position, before we attached the event listener
                orderFormViews.spinner.setTag(position);
                // set the qty specified by user object
                orderFormViews.spinner.setSelection(item.getQuantity(), false);
                // The listener is attached only after the quantity has been applied with animation
                // off; the spinner's tag was refreshed just before, since a recycled spinner still
                // carries the previous row's position.
                orderFormViews.spinner.setOnItemSelectedListener(new SelectionListener(0, this));
                // set _views to default color
                orderFormViews.titleText.setTextColor(resources.getColor(android.R.color.black));
                // Colours are reset to black because an info row bound earlier into the same
                // recycled view leaves both texts red.
                orderFormViews.subtitleText.setTextColor(resources.getColor(android.R.color.black));
                // hide basket total rows and sections 1 and 2
                orderFormViews.layoutDetails.setVisibility(View.GONE);
                // Totals-only parts are hidden so that a view last used as the totals block does
                // not show them under a line item.
                orderFormViews.layoutSectionOne.setVisibility(View.GONE);
                orderFormViews.layoutSectionTwo.setVisibility(View.GONE);
                orderFormViews.layoutFooter.setVisibility(View.GONE);
                // set cost to 2 decimal places using scale
                BigDecimal cost = item.getTotalPrice().setScale(2, BigDecimal.ROUND_HALF_UP);

                // Rounds half-up to two places before formatting, e.g. 4.125 becomes 4.13 and 4.5
                // becomes 4.50.
                String text = activity.getString(R.string.price_format, cost);
                // Redemptions show the literal FREE in place of the computed price.
                if (item.isLoyaltyRedemption()) {
                    text = "FREE";
                }
                orderFormViews.subtitleText.setText(text);
                // show item
                orderFormViews.layoutRoot.setVisibility(View.VISIBLE);
                // layoutRoot must be made visible again because a totals row bound into this view
                // hides it.
                orderFormViews.titleText.setVisibility(View.VISIBLE);
                orderFormViews.subtitleText.setVisibility(View.VISIBLE);
                orderFormViews.spinner.setVisibility(View.VISIBLE);
            } else if (item.getType() == 2) {
                // show basket total rows
                // get totals we want to show
                BasketActivity basketActivity = (BasketActivity) activity;
                // Stays null unless the order is for delivery, and null later hides the info text
                // and section two. A delivery order where delivery does not apply still shows a
                // cost, rendered from zero as 0.00.
                String deliveryCost = null;
                if (basketActivity.app.isDeliveryOrder()) {
                    BigDecimal deliveryPrice = basketActivity.deliveryApplicable ? basketActivity.deliveryPrice : BigDecimal.ZERO;
                    deliveryCost = deliveryPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                }
                // Subtotal and total come from the activity, not from summing items, so this row
                // shows whatever the activity last computed.
                String subtotal = basketActivity.subtotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // The charges list is expected to be non-null, and an empty list hides section
                // one. Section one is emptied before rows are added because a recycled totals row
                // still holds the rows from its last bind, which would otherwise repeat.
                List<OrderSupplementalCharge> supplementalCharges = basketActivity.supplementalCharges;
                String totalText = basketActivity.total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // set the total amount text
                orderFormViews.labelText.setText(activity.getString(R.string.price_format, subtotal));
                orderFormViews.footerText.setText(activity.getString(R.string.price_format, totalText));
                if (deliveryCost != null) {
                    orderFormViews.infoText.setText(activity.getString(R.string.price_format, deliveryCost));
                    orderFormViews.infoText.setVisibility(View.VISIBLE);
                } else {
                    orderFormViews.infoText.setVisibility(View.GONE);
                }
                // set total section views if set
                if (supplementalCharges.size() > 0) {
                    // have values so update views dynamically
                    orderFormViews.layoutSectionOne.removeAllViews();
                    // create text views
                    for (OrderSupplementalCharge c : supplementalCharges) {
                        // create layout
                        LinearLayout row = new LinearLayout(activity);
                        // One horizontal row per charge: a name column with weight 1 that takes
                        // the leftover width, and a fixed 80dp amount column.
                        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // create text views
                        float dps = resources.getDisplayMetrics().density;
                        // Converts dp to pixels, rounding to nearest. At density 2.75, 5dp is
                        // 13.75 + 0.5 = 14.25, truncated to 14 px; 10dp gives 28 px and 80dp gives
                        // 220 px.
                        int margin = (int) ((5 * dps) + 0.5f);
                        TextView text0 = new TextView(activity);
                        // params attributes = width, height, weight
                        text0.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                        int left = (int) ((10 * dps) + 0.5f);
                        text0.setPadding(left, margin, margin, margin);
                        text0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        text0.setMaxLines(1);
                        text0.setMinLines(1);
                        text0.setLines(1);
                        text0.setSingleLine(true);
                        // Long charge names are cut with an ellipsis at the end, so the amount
                        // column stays on the same line.
                        text0.setEllipsize(TextUtils.TruncateAt.END);
                        text0.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        text0.setText(c.getName());

                        row.addView(text0);

                        TextView text1 = new TextView(activity);
                        // width 80dp
                        int width = (int) ((80 * dps) + 0.5f);
                        // params attributes = width, height
                        text1.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                        text1.setPadding(margin, margin, margin, margin);
                        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        text1.setMaxLines(1);
                        text1.setMinLines(1);
                        text1.setLines(1);
                        text1.setSingleLine(true);
                        // The amount is wrapped in a BigDecimal and rounded half-up to two places,
                        // e.g. 1.5 shows as 1.50.
                        text1.setText(activity.getString(R.string.price_format,
                                new BigDecimal(c.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
                        text1.setGravity(Gravity.CENTER);

                        row.addView(text1);
                        orderFormViews.layoutSectionOne.addView(row);

                    }
                    // show section
                    orderFormViews.layoutSectionOne.setVisibility(View.VISIBLE);
                } else {
                    // hide section!
                    orderFormViews.layoutSectionOne.setVisibility(View.GONE);
                }
                // The totals block hides the line-item views, layoutRoot included, and shows the
                // detail and footer rows; section two is shown only when a delivery cost was
                // produced.
                orderFormViews.layoutRoot.setVisibility(View.GONE);
                orderFormViews.titleText.setVisibility(View.GONE);
                orderFormViews.spinner.setVisibility(View.GONE);
                orderFormViews.subtitleText.setVisibility(View.GONE);
                orderFormViews.layoutDetails.setVisibility(View.VISIBLE);
                orderFormViews.layoutFooter.setVisibility(View.VISIBLE);
                orderFormViews.layoutSectionTwo.setVisibility(deliveryCost != null ? View.VISIBLE : View.GONE);
            } else if (item.getType() == 1) {
                // set plain text for info line items
                orderFormViews.titleText.setText(item.getName());
                // Info rows use the raw name rather than the display name and the negative price
                // format, rounded like line items, e.g. 2 becomes 2.00.
                BigDecimal cost = item.getTotalPrice().setScale(2, BigDecimal.ROUND_HALF_UP);
                orderFormViews.subtitleText.setText(activity.getString(R.string.price_format_negative, cost));
                // hide key views on cost row
                orderFormViews.spinner.setVisibility(View.GONE);
                // hide views not required
                orderFormViews.layoutDetails.setVisibility(View.GONE);
                orderFormViews.layoutSectionOne.setVisibility(View.GONE);
                orderFormViews.layoutSectionTwo.setVisibility(View.GONE);
                orderFormViews.layoutFooter.setVisibility(View.GONE);
                // set views to red
                orderFormViews.titleText.setTextColor(resources.getColor(android.R.color.holo_red_light));
                // Both texts turn red here; the ITEM branch turns them back to black when this
                // view is reused.
                orderFormViews.subtitleText.setTextColor(resources.getColor(android.R.color.holo_red_light));
                // show required layout
                orderFormViews.layoutRoot.setVisibility(View.VISIBLE);
                orderFormViews.titleText.setVisibility(View.VISIBLE);
                orderFormViews.subtitleText.setVisibility(View.VISIBLE);
            }
        }
        return vi;
    }
}
