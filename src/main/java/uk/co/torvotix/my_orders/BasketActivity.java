/*
 * Builds the basket summary screen from basket rows stored in Realm. refreshBasket prices each
 * item with its option and extra prices, applies cached promotions, adds delivery and supplemental
 * charges, then fills the list, the item count and the total. onCreate must bind the views, read
 * the supplemental charges and open the Realm before it calls refreshBasket, because the refresh
 * reads all of them. The subtotal, deliveryPrice, total and deliveryApplicable fields are written
 * by refreshBasket and then read by checkMinimumOrder and the checkout helpers. All toast messages
 * share one field, so a newer message cancels the one before it.
 */
package uk.co.torvotix.my_orders;

import app.ui.BasketSummaryAdapter;
import app.ui.ClickDispatcher;

import basket.BasketItem;
import basket.BasketExtraChoice;
import basket.BasketOptionChoice;
import cache.CachedPromotion;

import prefs.AppPreferences;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.models.Basket.SummaryBasketItem;
import uk.co.torvotix.my_orders.models.Merchant.OrderSupplementalCharge;
import uk.co.torvotix.my_orders.models.Merchant.VariableDeliveryPrice;
import uk.co.torvotix.my_orders.models.Order.Discount;

public class BasketActivity extends BaseActivity
{
    public MyOrders app;
    public Toast toast;

    public Realm realm;
    /**
     * Rows shown by the list adapter. The adapter holds this same list, so each refresh clears and
     * refills it in place rather than replacing it.
     */
    public final ArrayList<SummaryBasketItem> basketItems = new ArrayList<>();
    /**
     * Promotions that qualified on a refresh. The list is cleared only inside the promotion pass,
     * which runs only when at least one cached promotion exists.
     */
    public final ArrayList<Discount> discounts = new ArrayList<>();
    /**
     * Holds OrderSupplementalCharge objects, which are cast one at a time when they are added to
     * the total. It is set in onCreate.
     */
    public List supplementalCharges;

    /**
     * Decides whether a delivery charge is added. It is reset on each refresh of a non-empty
     * basket and read by checkMinimumOrder.
     */
    public boolean deliveryApplicable;

    public TextView totalLabel, itemCountText, minimumOrderWarning;
    public Button checkoutButton;
    public ListView itemList;
    public BasketSummaryAdapter adapter;

    /**
     * Written by refreshBasket. deliveryPrice is assigned only on delivery orders where a delivery
     * charge applies.
     */
    public BigDecimal subtotal, deliveryPrice, total;

    /**
     * Rebuilds basketItems and the totals from every stored BasketItem, then updates the checkout
     * state, the item count and the list. Item rows come first, then one row per discount, then a
     * single padding row.
     */
    public final void refreshBasket() {
        RealmResults<BasketItem> dbBasketItems = realm.where(BasketItem.class).findAll();

        basketItems.clear();

        subtotal = BigDecimal.ZERO;
        int totalQuantity = 0;

        for (BasketItem basketItem : dbBasketItems) {
            String strPrice = basketItem.getPrice();
            BigDecimal calcPrice = new BigDecimal(strPrice); // Working itemPrice include any extra or option prices

            String name = basketItem.getName();

            // The narrative is the item name, followed by one line per option and one line per
            // group of extras.
            StringBuilder narrative = new StringBuilder(name);

            int[] optionIds = null;
            RealmList<BasketOptionChoice> options = basketItem.getOptions();

            // optionIds stays null when the item has no options, and the row then receives null.
            if (options != null && options.size() > 0) {
                optionIds = new int[options.size()];

                for (int i = 0; i < options.size(); ++i) {
                    BasketOptionChoice option = options.get(i);
                    optionIds[i] = option.getOptionId();

                    narrative.append("\n");
                    narrative.append(option.getName());
                    narrative.append(": ");
                    narrative.append(option.getValue());

                    String optionPrice = option.getPriceText();

                    if (optionPrice != null) {
                        BigDecimal p = new BigDecimal(optionPrice);
                        calcPrice = calcPrice.add(p);
                    }
                }
            }

            RealmList<BasketExtraChoice> extras = basketItem.getExtras();
            RealmQuery<BasketExtraChoice> query = extras.where();

            // Group extras by their extra name, then by id
            query.sort(new String[]{"extraName", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});

            RealmResults<BasketExtraChoice> results = query.findAll();

            int[] extraIds = null;

            if (results.size() > 0) {
                extraIds = new int[results.size()];

                String lastExtraName = "";

                for (int i = 0; i < results.size(); ++i) {
                    BasketExtraChoice extra = results.get(i);
                    extraIds[i] = extra.getExtraId();

                    // Joins consecutive extras that share an extraName onto one line, which is why
                    // the sort above is needed. For example, toppings A and B followed by sauce C
                    // gives "Toppings: A, B" and "Sauce: C".
                    if (lastExtraName.equals(extra.getExtraName())) {
                        narrative.append(", ");
                        narrative.append(extra.getName());
                    } else {
                        lastExtraName = extra.getExtraName();
                        narrative.append("\n").append(lastExtraName).append(": ").append(extra.getName());
                    }

                    String extraPrice = extra.getPriceText();

                    if (extraPrice != null) {
                        BigDecimal p = new BigDecimal(extraPrice);
                        calcPrice = calcPrice.add(p);
                    }
                }
            }

            int quantity = basketItem.getQuantity();
            // The line total is the unit price plus option and extra prices, times quantity. For
            // example, 5.00 + 0.50 option + 1.00 extra = 6.50, and times 2 gives 13.00.
            BigDecimal totalPrice = calcPrice.multiply(new BigDecimal(quantity));

            BigDecimal actualPrice = calcPrice;

            // Free items keep their quantity but add zero to the row and to the subtotal.
            if (basketItem.isFree()) {
                actualPrice = BigDecimal.ZERO;
                totalPrice = BigDecimal.ZERO;
            }

            int id = basketItem.getItemId(), type = basketItem.getItemType();
            // The third argument is 0 here, 1 for the discount rows and 2 for the padding row
            // added later.
            SummaryBasketItem item = new SummaryBasketItem(id, type, 0, name, narrative.toString(), quantity, actualPrice, totalPrice, optionIds, extraIds, basketItem.isFree());

            basketItems.add(item);

            // This running subtotal includes cancelled items, whereas calculateSubtotal skips both
            // cancelled and free items.
            subtotal = subtotal.add(totalPrice);

            totalQuantity += quantity;
        }

        total = BigDecimal.ZERO;

        // An empty basket skips all pricing, leaves total at zero and disables checkout.
        if (dbBasketItems.size() > 0) {
            BigDecimal deliveryThreshold = BigDecimal.ZERO;
            String discountText = null;

            // Starts from the order type. A type 3 promotion below can switch it.
            deliveryApplicable = app.isDeliveryOrder() && dbBasketItems.size() > 0;

            BigDecimal beforeDiscountSubtotal = subtotal;

            RealmResults<CachedPromotion> basketDiscounts = realm.where(CachedPromotion.class).findAll();

            if (basketDiscounts.size() > 0 && basketItems.size() > 0) {
                discounts.clear();

                // Promotion thresholds are compared against calculateSubtotal, which leaves out
                // cancelled and free items, not against the displayed subtotal.
                BigDecimal beforeDiscountOrderSubtotal = calculateSubtotal(dbBasketItems);

                // For a promotion not yet reached, the hint shown is the one with the smallest
                // remaining amount, since deliveryThreshold keeps the lowest minAmount seen. For
                // example, needing 3.00 for one promotion and 7.50 for another shows the 3.00
                // hint.
                for (CachedPromotion discount : basketDiscounts) {
                    if (app.isDeliveryOrder() && discount.getType() == 3) {
                        BigDecimal threshold = new BigDecimal(discount.getThreshold());

                        // A compareTo result above -1 means subtotal >= threshold, so reaching the
                        // threshold exactly already removes the delivery charge. Each type 3
                        // promotion overwrites deliveryApplicable, so the last one read decides.
                        if (beforeDiscountOrderSubtotal.compareTo(threshold) > -1)
                            deliveryApplicable = false;
                        else {
                            deliveryApplicable = true;

                            BigDecimal minAmount = threshold.subtract(beforeDiscountOrderSubtotal);

                            if (discountText == null || deliveryThreshold.compareTo(minAmount) > 0) {
                                deliveryThreshold = minAmount;
                                // setScale(2, 4) rounds half up to two decimals, so 3.125 shows as
                                // 3.13.
                                discountText = getString(R.string.minimum_for_free_delivery, minAmount.setScale(2, 4));
                            }
                        }
                    } else if (discount.getType() == 2) {
                        // A delivery order takes this promotion only when it applies to members. A
                        // collection order takes it only when it applies to guests.
                        if ((app.isDeliveryOrder() && discount.appliesToMembers()) || (!app.isDeliveryOrder() && discount.appliesToGuests())) {
                            BigDecimal threshold = new BigDecimal(discount.getThreshold());

                            if (beforeDiscountOrderSubtotal.compareTo(threshold) > -1) {
                                String name = discount.getName() == null ? "Discount" : discount.getName();
                                // The rate is a fraction of the subtotal: rate 0.1 on 40.00 gives
                                // a 4.00 discount. The hint text multiplies the rate by 100 to
                                // show 10.
                                BigDecimal discountAmount = beforeDiscountOrderSubtotal.multiply(new BigDecimal(discount.getRate()));

                                boolean found = false;

                                // Keeps one type 2 entry: a larger amount replaces the existing
                                // entry, and a smaller one is dropped.
                                for (int i = 0; i < discounts.size(); ++i) {
                                    Discount existingDiscount = discounts.get(i);

                                    if (existingDiscount.getPromotionTypeId() == 2) {
                                        if (discountAmount.compareTo(existingDiscount.getAmount()) > 0)
                                            discounts.set(i, new Discount(discount.getId(), name, discountAmount, discount.getType()));

                                        found = true;
                                    }
                                }

                                if (!found)
                                    discounts.add(new Discount(discount.getId(), name, discountAmount, discount.getType()));
                            } else {
                                BigDecimal minAmount = threshold.subtract(beforeDiscountOrderSubtotal);

                                if (discountText == null || deliveryThreshold.compareTo(minAmount) > 0) {
                                    deliveryThreshold = minAmount;
                                    Float rate = (Float.parseFloat(discount.getRate()) * 100);
                                    discountText = getString(R.string.minimum_for_discount, minAmount.setScale(2, 4), String.format("%.0f", rate));
                                }
                            }
                        }
                    } else if (discount.getType() == 8 && !app.isDeliveryOrder()) {
                        BigDecimal threshold = new BigDecimal(discount.getThreshold());

                        if (beforeDiscountOrderSubtotal.compareTo(threshold) > -1) {
                            String name = discount.getName() == null ? "Collection Discount" : discount.getName();
                            BigDecimal discountAmount = beforeDiscountOrderSubtotal.multiply(new BigDecimal(discount.getRate()));

                            boolean found = false;

                            // Compares against an existing type 2 entry, so a qualifying type 8
                            // promotion either replaces that entry or, when there is none, is
                            // added as its own entry.
                            for (int i = 0; i < discounts.size(); ++i) {
                                Discount existingDiscount = discounts.get(i);

                                if (existingDiscount.getPromotionTypeId() == 2) {
                                    if (discountAmount.compareTo(existingDiscount.getAmount()) > 0)
                                        discounts.set(i, new Discount(discount.getId(), name, discountAmount, discount.getType()));

                                    found = true;
                                }
                            }

                            if (!found)
                                discounts.add(new Discount(discount.getId(), name, beforeDiscountOrderSubtotal.multiply(new BigDecimal(discount.getRate())), discount.getType()));
                        } else {
                            BigDecimal minAmount = threshold.subtract(beforeDiscountOrderSubtotal);
                            if (discountText == null || deliveryThreshold.compareTo(minAmount) > 0) {
                                deliveryThreshold = minAmount;
                                Float rate = (Float.parseFloat(discount.getRate()) * 100);
                                discountText = getString(R.string.minimum_for_discount, minAmount.setScale(2, 4), String.format("%.0f", rate));
                            }
                        }
                    }
                }

                // Any earlier toast is cancelled so that hints do not queue up.
                if (discountText != null && basketItems.size() > 0) {
                    if (toast != null)
                        toast.cancel();

                    toast = Toast.makeText(getApplicationContext(), discountText, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }

            }

            BigDecimal totalDiscount = BigDecimal.ZERO;

            for (Discount discount : discounts) {
                BigDecimal discountAmount = discount.getAmount();

                // A discount row carries its amount as a positive value, with zero quantity and no
                // unit price.
                SummaryBasketItem item = new SummaryBasketItem(-1, 0, 1, discount.getDescription(), discount.getDescription(), 0, null, discountAmount, null, null, false);

                basketItems.add(item);

                totalDiscount = totalDiscount.add(discountAmount);
            }

            // subtotal now excludes discounts, and the delivery price tiers below are matched
            // against this discounted value.
            subtotal = subtotal.subtract(totalDiscount);

            // A trailing row with the third argument 2 and a zero amount. It is added even when
            // there are no discounts.
            SummaryBasketItem padding = new SummaryBasketItem(-1, 0, 2, null, null, 0, null, BigDecimal.ZERO, null, null, false);
            basketItems.add(padding);

            if (app.isDeliveryOrder()) {
                if (deliveryApplicable) {
                    // The flat delivery price from preferences, which is also the floor for the
                    // order-value tiers.
                    deliveryPrice = (BigDecimal) AppPreferences.get(app, "DELIVERY_PRICE");

                    List<VariableDeliveryPrice> variableDeliveryPrices = (List<VariableDeliveryPrice>) AppPreferences.get(app, "VARIABLE_DELIVERY_PRICES_BY_ORDER_VALUE");

                    if (variableDeliveryPrices != null) {
                        BigDecimal defaultDeliveryPrice = (BigDecimal) AppPreferences.get(app, "DELIVERY_PRICE");

                        BigDecimal setDeliveryPrice = defaultDeliveryPrice;

                        // Tiers apply only when the first entry has an order value. The charge is
                        // the highest price among tiers whose order value is above the discounted
                        // subtotal, and never less than the flat price. For example, flat 2.00
                        // with tiers (15.00, 3.50) and (25.00, 2.50) and a subtotal of 18.00 gives
                        // 2.50.
                        if (variableDeliveryPrices.get(0).getOrderValue() != null) {
                            for (VariableDeliveryPrice deliveryPrice : variableDeliveryPrices) {
                                BigDecimal orderValue = deliveryPrice.getOrderValue();
                                BigDecimal priceAmount = deliveryPrice.getPrice();

                                if (orderValue != null) {
                                    if (subtotal.compareTo(orderValue) < 0) {
                                        if (priceAmount.compareTo(setDeliveryPrice) > 0)
                                            setDeliveryPrice = priceAmount;
                                    }
                                }
                            }
                        } else setDeliveryPrice = (BigDecimal) AppPreferences.get(app, "DELIVERY_PRICE");

                        deliveryPrice = setDeliveryPrice;
                        total = subtotal.add(deliveryPrice);
                    } else total = subtotal.add((BigDecimal) AppPreferences.get(app, "DELIVERY_PRICE"));

                } else total = subtotal;
            } else total = subtotal;

            // Supplemental charges are added after delivery and are not reduced by discounts.
            for (Object supplementalCharge : supplementalCharges)
                total = total.add(new BigDecimal(((OrderSupplementalCharge) supplementalCharge).getAmount()));

            // When any basket item is a loyalty redemption, checkout also needs the undiscounted
            // calculateSubtotal to reach a stored minimum. The minimum order check runs only after
            // that passes.
            RealmQuery<BasketItem> payWithLoyaltyPointsQuery = realm.where(BasketItem.class);
            payWithLoyaltyPointsQuery.equalTo("loyaltyRedemption", true);

            RealmResults<BasketItem> payWithLoyaltyPointsResults = payWithLoyaltyPointsQuery.findAll();

            if (payWithLoyaltyPointsResults.size() > 0) {
                String loyaltyRedemptionMinimumOrderValue = (String) AppPreferences.get(app, "LOYALTY_REDEMPTION_MIN_ORDER_VALUE");
                BigDecimal redemptionMinimumOrderValue = new BigDecimal(loyaltyRedemptionMinimumOrderValue);

                BigDecimal calculatedSubtotal = calculateSubtotal(dbBasketItems);

                if (calculatedSubtotal.compareTo(redemptionMinimumOrderValue) > -1) {
                    if (checkMinimumOrder()) {
                        enableCheckout();
                    }
                    else {
                        disableCheckout();
                    }
                } else {
                    if (toast != null)
                        toast.cancel();

                    toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_loyalty_redemption_minimum_order_not_met, redemptionMinimumOrderValue.setScale(2, 4).toString()), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();

                    disableCheckout();
                }
            } else {
                if (checkMinimumOrder()) {
                    enableCheckout();
                }
                else {
                    disableCheckout();
                }
            }

            itemList.setVisibility(View.VISIBLE);
        } else {
            disableCheckout();

            itemList.setVisibility(View.GONE);
        }

        // The count adds quantities, so two of one item and one of another shows 3. Discount and
        // padding rows add nothing.
        itemCountText.setText(getString(R.string.items, totalQuantity));

        // The adapter is created once and shares basketItems, so later refreshes only need
        // notifyDataSetChanged.
        if (adapter == null) {
            Resources resources = getResources();
            BasketSummaryAdapter summaryAdapter = new BasketSummaryAdapter();
            summaryAdapter.selectedItem = null;
            summaryAdapter.editMode = false;
            summaryAdapter.activity = this;
            summaryAdapter.items = basketItems;
            summaryAdapter.resources = resources;
            BasketSummaryAdapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
            adapter = summaryAdapter;
            itemList.setAdapter(summaryAdapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns false and shows a toast when a delivery order's total, less the delivery charge, is
     * below a nonzero stored minimum. Collection orders and a zero minimum pass. Reads the values
     * left by the last refresh.
     */
    public final boolean checkMinimumOrder() {
        boolean minimumOrderValueCheckPassed = true;

        if (app.isDeliveryOrder()) {
            if (((BigDecimal) AppPreferences.get(app, "MINIMUM_DELIVERY_ORDER_VALUE")).compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal minimumOrderValue = (BigDecimal) AppPreferences.get(app, "MINIMUM_DELIVERY_ORDER_VALUE");

                BigDecimal deliveryAmount = BigDecimal.ZERO;
                if (deliveryApplicable) {
                    deliveryAmount = deliveryPrice;
                }

                // The compared value is net of discounts but still includes supplemental charges.
                // For example, a total of 22.00 with 2.50 delivery compares 19.50 with the
                // minimum.
                if (total.subtract(deliveryAmount).compareTo(minimumOrderValue) < 0) {
                    if (toast != null) {
                        toast.cancel();
                    }

                    toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_minimum_delivery_order, minimumOrderValue.setScale(2, 4).toString()), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();

                    minimumOrderValueCheckPassed = false;
                }
            }
        }

        return minimumOrderValueCheckPassed;
    }

    /**
     * Shows the total, dims and disables the checkout button and reveals the minimum order
     * warning. enableCheckout reverses the last three steps.
     */
    public final void disableCheckout() {
        totalLabel.setText(getString(R.string.total_amount, total.setScale(2, 4)));
        checkoutButton.setEnabled(false);
        checkoutButton.setAlpha(0.5f);

        minimumOrderWarning.setVisibility(View.VISIBLE);
    }

    public final void enableCheckout() {
        totalLabel.setText(getString(R.string.total_amount, total.setScale(2, 4)));
        checkoutButton.setEnabled(true);
        checkoutButton.setAlpha(1.0f);

        minimumOrderWarning.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);

        app = (MyOrders) getApplicationContext();

        boolean delivery = app.isDeliveryOrder();

        boolean onlyCollectionCashAccepted = (Boolean) AppPreferences.get(app, "CASH_ONLY_FOR_COLLECTION");

        // A collection order where cash is accepted only for collection gets an empty list, so no
        // supplemental charges apply to it. Otherwise the stored list is used.
        supplementalCharges = delivery || !onlyCollectionCashAccepted ? (List) AppPreferences.get(app, "ORDER_SUPPLEMENTAL_CHARGES") : new ArrayList();

        realm = Realm.getDefaultInstance();

        totalLabel = (TextView) findViewById(R.id.main_total);
        itemCountText = (TextView) findViewById(R.id.num_items);
        checkoutButton = (Button) findViewById(R.id.basket_checkout);
        minimumOrderWarning = (TextView) findViewById(R.id.minimum_order_warning);
        itemList = (ListView) findViewById(R.id.basket_items);

        // Taps are routed through ClickDispatcher with code 1. refreshBasket runs last because it
        // uses every view bound above.
        checkoutButton.setOnClickListener(new ClickDispatcher(1, this));

        refreshBasket();
    }

    /**
     * Sums unit price plus option and extra prices, times quantity, for items that are neither
     * cancelled nor free. For example, 4.00 with a 1.00 extra, times 3, gives 15.00. It reads only
     * its argument and none of the activity's fields.
     */
    public static BigDecimal calculateSubtotal(RealmResults<BasketItem> dbBasketItems) {
        BigDecimal result = BigDecimal.ZERO;

        for (BasketItem basketItem : dbBasketItems) {

            if (basketItem.isCancelled() || basketItem.isFree())
                continue;

            BigDecimal priceTotal = new BigDecimal(basketItem.getPrice());

            RealmList<BasketOptionChoice> options = basketItem.getOptions();

            if (options != null && options.size() > 0) {
                for (int o = 0; o < options.size(); ++o) {
                    String strPrice = options.get(o).getPriceText();

                    if (strPrice != null) {
                        BigDecimal p = new BigDecimal(strPrice);
                        priceTotal = priceTotal.add(p);
                    }
                }
            }

            RealmList<BasketExtraChoice> extras = basketItem.getExtras();

            if (extras != null && extras.size() > 0) {
                for (int e = 0; e < extras.size(); ++e) {
                    BasketExtraChoice extra = extras.get(e);
                    String strPrice = extra.getPriceText();

                    if (strPrice != null) {
                        BigDecimal p = new BigDecimal(strPrice);
                        priceTotal = priceTotal.add(p);
                    }
                }
            }

            priceTotal = priceTotal.multiply(new BigDecimal(basketItem.getQuantity()));

            result = result.add(priceTotal);
        }

        return result;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Cancels any pending message so that it does not stay visible after the user leaves the
        // screen.
        if (toast != null)
            toast.cancel();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. Results read from it must not be used after this
        // point.
        realm.close();
    }
}
