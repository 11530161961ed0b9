/*
 * Lists a category's menu items and turns choices confirmed for one of them into Realm basket
 * rows. onCreate decides once, from today's lunch and dinner hours in AppPreferences, whether the
 * merchant counts as closed, then loads the category from the saved state or intent, opens the
 * default Realm and fills the list. A result with request code 1000 carries the item position and
 * the chosen options and extras into onItemChoicesConfirmed. That method either increments the
 * quantity of an identical basket row or inserts a new one through addItemToBasket. Each confirmed
 * choice ends with updateBasketCount, which sums quantities into the toolbar badge, and the Realm
 * opened in onCreate is closed in onDestroy.
 */
package uk.co.torvotix.my_orders;

import androidx.appcompat.app.AlertDialog;

import actionbar.ActionBarHelper;

import app.ui.ClickDispatcher;
import app.ui.ConfirmDialogClickListener;
import app.ui.MenuItemAdapter;
import app.ui.NoOpDialogListener;

import basket.BasketExtraChoice;
import basket.BasketItem;
import basket.BasketOptionChoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.models.Menu.MenuItem;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtraChoice;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOptionChoice;

public class MenuItemsActivity extends BaseActivity {

    public String categoryName;
    public String categoryDescription;
    /**
     * Items shown in the list; onItemChoicesConfirmed indexes it by the position returned in the
     * result, so that position must refer to this same order.
     */
    public ArrayList<MenuItem> menuItems;
    public MyOrders myOrders;
    public ActionBarHelper toolbarHeader;
    /**
     * Default Realm opened in onCreate and closed in onDestroy; every basket read and write in
     * this class goes through it, so none may run before onCreate or after onDestroy.
     */
    public Realm realm;
    /**
     * Computed only in onCreate, so it stays fixed for the life of this instance even as the clock
     * passes an opening or closing time; when true, new items are refused and the basket count is
     * blanked.
     */
    public boolean merchantClosed;
    /**
     * Loyalty redemption mode: hides the toolbar basket, marks new rows as redemptions, never
     * merges them with existing rows, and shows a confirmation dialog after each add.
     */
    public boolean loyaltyRedemption;
    /**
     * Reference to this activity, used as the Context for the basket-instructions Intent.
     */
    public MenuItemsActivity activity;

    /*
     * This method is used to add items to the basket.
     */
    public final void addItemToBasket(MenuItem item, ArrayList<MenuItemOptionChoice> optionChoices, ArrayList<MenuItemExtraChoice> extraChoices, boolean loyaltyRededmption) {
        // New rows get an id one above the current maximum basketItemId, so rows 0, 1 and 4 give
        // 5. With no rows, Realm's max returns null, intValue then throws, the exception is
        // swallowed and the id stays 0.
        int id = item.getId();
        String name = item.getName();
        // The price variant is picked by !isDeliveryOrder() and copied onto the row as a string.
        String price = item.getPrice(!myOrders.isDeliveryOrder());
        boolean xclOffers = item.isExcludedFromOffers();

        BasketItem basketItem = new BasketItem();
        int i = 0;
        try {
            i = realm.where(BasketItem.class).max("basketItemId").intValue();
            ++i;
        }
        catch (Exception e) {
            // ignore. There's nothing here.
        }
        basketItem.basketItemId = i;
        basketItem.id = id;
        basketItem.name = name;
        basketItem.price = price;
        basketItem.quantity = 1;
        basketItem.excludedFromOffers = xclOffers;
        basketItem.loyaltyRedemption = loyaltyRededmption;

        // Everything from copyToRealm to the commit runs in one write transaction; copyToRealm
        // returns the managed copy, and the choices are added to that returned object so that they
        // are stored with it.
        realm.beginTransaction();
        basketItem = realm.copyToRealm(basketItem);

        // Extras are copied only inside this check, so they are stored only when optionChoices is
        // non-null, and extraChoices must then be non-null too.
        if (optionChoices != null) {
            for (int q = 0; q < optionChoices.size(); q++) {
                MenuItemOptionChoice itemChoice = optionChoices.get(q);
                int choiceId = itemChoice.getId();
                String choiceName = itemChoice.getName();
                String optionName = itemChoice.getOptionName();
                String choicePrice = itemChoice.getPrice();

                BasketOptionChoice choice = new BasketOptionChoice();
                choice.id = choiceId;
                choice.name = choiceName;
                choice.objectName = optionName;
                choice.price = choicePrice;
                basketItem.getOptionChoices().add(choice);
            }

            for (int q = 0; q < extraChoices.size(); q++) {
                MenuItemExtraChoice extraChoice = extraChoices.get(q);
                int choiceId = extraChoice.getId();
                String choiceName = extraChoice.getName();
                String optionName = extraChoice.getExtraName();
                String choicePrice = extraChoice.getPrice();

                BasketExtraChoice choice = new BasketExtraChoice();
                choice.id = choiceId;
                choice.name = choiceName;
                choice.objectName = optionName;
                choice.price = choicePrice;
                basketItem.getExtraChoices().add(choice);
            }
        }
        realm.commitTransaction();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 1000 with RESULT_OK is handled; the result intent must carry
        // "itemPosition" and both choice lists, and any other result leaves the basket untouched.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                int selectedItemPosition = intent.getExtras().getInt("itemPosition");
                ArrayList<MenuItemOptionChoice> optionChoices = intent.getParcelableArrayListExtra("optionChoices");
                ArrayList<MenuItemExtraChoice> extraChoices = intent.getParcelableArrayListExtra("extraChoices");

                onItemChoicesConfirmed(selectedItemPosition, optionChoices, extraChoices);
            }
        }
    }

    // This method cycles through the basket items with the same menu item id, checking if an
    // identical basket item already exists, and if so incrementing the count.
    public final void onItemChoicesConfirmed(int selectedItemPosition, ArrayList<MenuItemOptionChoice> optionChoices, ArrayList<MenuItemExtraChoice> extraChoices) {
        // While the merchant is closed, nothing is written and only the dialog is shown.
        if (merchantClosed) {
            showMerchantClosedDialog();
        }
        else {
            MenuItem item = menuItems.get(selectedItemPosition);
            RealmQuery<BasketItem> query = realm.where(BasketItem.class);
            // Candidate rows are those with the same menu item id; they are tested in turn until
            // one counts as identical.
            query.equalTo("id", item.getId());

            RealmResults<BasketItem> results = query.findAll();

            if ( results.size() == 0 ) {
                addItemToBasket(item, optionChoices, extraChoices, loyaltyRedemption);

                // Instructions show only when no row for this item existed yet, the preference is
                // true and the order is not a loyalty redemption; the preference must hold a
                // Boolean.
                if ((boolean) AppPreferences.get(myOrders, "SHOW_BASKET_INSTRUCTIONS") && !loyaltyRedemption) {
                    Intent intent = new Intent(activity, BasketInstructionsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
            else {
                boolean addItem = true;

                // An existing row with options [Large] and no extras matches a new pick of [Large]
                // with no extras, so its quantity goes up; the same pick with an extra added, or
                // with no options at all, fails and a new row is inserted. A row with neither
                // options nor extras matches a new pick that also has none.
                for (int such =0;(such < results.size() && addItem); such++)
                {
                    BasketItem basketItem = results.get(such);
                    boolean updateCount = true;

                    // Check that neither this basket item nor the new one is a loyalty redemption
                    if ( basketItem.isLoyaltyRedemption() || loyaltyRedemption ) {
                        updateCount = false;
                    }
                    else if ( basketItem.getOptionChoices().size() == 0 && basketItem.getExtraChoices().size() == 0 ) {
                        // Basket item has neither options nor extras
                        if ( optionChoices != null && optionChoices.size() > 0 ) {
                            updateCount = false;
                        }
                        if ( extraChoices != null && extraChoices.size() > 0 ) {
                            updateCount = false;
                        }
                    }
                    else if ( basketItem.getOptionChoices().size() > 0 && basketItem.getExtraChoices().size() == 0 ) {

                        if ( optionChoices != null && optionChoices.size() > 0 ) {
                            // Confirm there are no extra choices
                            if ( extraChoices != null && extraChoices.size() > 0 ) {
                                updateCount = false;
                            } else {
                                if ( !basketItem.matchesOptionChoices(optionChoices) )
                                    updateCount = false;
                            }
                        } else {
                            updateCount = false;
                        }

                    }
                    else if ( basketItem.getExtraChoices().size() > 0 && basketItem.getOptionChoices().size() == 0 ) {

                        if ( extraChoices != null && extraChoices.size() > 0 ) {
                            // Confirm there are no option choices
                            if ( optionChoices != null && optionChoices.size() > 0 ) {
                                updateCount = false;
                            }
                            else {
                                if ( !basketItem.matchesExtraChoices(extraChoices) )
                                    updateCount = false;
                            }
                        } else {
                            updateCount = false;
                        }

                    }
                    else if ( basketItem.getOptionChoices().size() > 0 && basketItem.getExtraChoices().size() > 0 ) {

                        // Both new lists must be non-empty and both must match; a missing list on
                        // the new pick means a new row.
                        if ( optionChoices != null && optionChoices.size() > 0 && extraChoices != null && extraChoices.size() > 0 ) {
                            // Check options and extras. If all check out, let's increment count
                            if ( !basketItem.matchesOptionChoices(optionChoices) ) {
                                updateCount = false;
                            }
                            else if ( !basketItem.matchesExtraChoices(extraChoices) ) {
                                updateCount = false;
                            }
                        } else {
                            updateCount = false;
                        }

                    }
                    // Update count
                    if ( updateCount ) {
                        addItem = false;
                        // Even when incrementItemQuantity leaves a row at its cap of 50, the match
                        // still ends the search, so no new row is inserted.
                        incrementItemQuantity(basketItem);
                    }

                }
                // We flip addItem off as soon as we find a match
                if ( addItem ) {
                    addItemToBasket(item, optionChoices, extraChoices, loyaltyRedemption);
                }
            }
            // Must always apply new count!
            updateBasketCount(true);

            if (loyaltyRedemption) {
                // Inform user item added to basket

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // For redemptions the user gets a confirmation dialog whose OK button is handled
                // by ConfirmDialogClickListener built with 3 and this activity.
                String title = getString(R.string.AddToBasket);
                builder.setTitle(title);
                builder.setMessage(getString(R.string.AddToBasketSuccess));
                builder.setPositiveButton(getString(android.R.string.ok), new ConfirmDialogClickListener(3, this));
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.show();
            }
        }
    }

    /**
     * Quantity stops at 50: 49 becomes 50, and a row already at 50 is left alone without opening a
     * transaction. The setter runs inside a write transaction because basketItem is a managed
     * Realm object.
     */
    public final void incrementItemQuantity(BasketItem basketItem) {
        if (basketItem.getQuantity() == 50) {
            // Do nothing... quantity is capped at 50.
        }
        else {
            realm.beginTransaction();
            basketItem.setQuantity(basketItem.getQuantity() + 1);
            realm.commitTransaction();
        }
    }

    public final void showMerchantClosedDialog () {
        // Shows the closed title and message with a single OK button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.MerchantClosedTitle);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.MerchantClosedMessage));
        builder.setPositiveButton(getString(android.R.string.ok), new NoOpDialogListener(8));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_items_layout);

        activity = this;
        myOrders = (MyOrders) getApplicationContext();

        Calendar c = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day is 0 to 6 with
        // Sunday first, and each hours list must hold seven entries in that order; a Wednesday
        // gives 4 - 1 = 3.
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;

        // Unchecked casts: these preferences must hold lists of Date, and a null entry for a day
        // means that window never counts as open.
        final List<Date> lunchTimesOpen = (List<Date>) AppPreferences.get(myOrders, "LUNCH_OPENING_HOURS");
        final List<Date> lunchTimesClose = (List<Date>) AppPreferences.get(myOrders, "LUNCH_CLOSING_HOURS");
        final List<Date> dinnerTimesOpen = (List<Date>) AppPreferences.get(myOrders, "DINNER_OPENING_HOURS");
        final List<Date> dinnerTimesClose = (List<Date>) AppPreferences.get(myOrders, "DINNER_CLOSING_HOURS");

        Date lunchOpenForToday = lunchTimesOpen.get(day);
        Date lunchCloseForToday = lunchTimesClose.get(day);
        Date dinnerOpenForToday = dinnerTimesOpen.get(day);
        Date dinnerCloseForToday = dinnerTimesClose.get(day);

        // Fulfilment times are read but not used here
        int minsForCollection = ((List<Integer>) AppPreferences.get(myOrders, "COLLECTION_FULFILMENT_TIMES_MINS")).get(day);
        int minsForDelivery = ((List<Integer>) AppPreferences.get(myOrders, "DELIVERY_FULFILMENT_TIMES_MINS")).get(day);

        // MERCHANT_IS_CLOSED must be stored as a Boolean; when it is true, the hour checks below
        // are skipped.
        boolean merchantIsOpen = !(boolean) AppPreferences.get(myOrders, "MERCHANT_IS_CLOSED");

        if (merchantIsOpen) {
            Calendar lunchTimeOpen = Calendar.getInstance();
            if (lunchOpenForToday != null) {
                lunchTimeOpen.setTime(lunchOpenForToday);
            }
            Calendar lunchTimeClose = Calendar.getInstance();
            if (lunchCloseForToday != null) {
                lunchTimeClose.setTime(lunchCloseForToday);
            }
            Calendar dinnerTimeOpen = Calendar.getInstance();
            if (dinnerOpenForToday != null) {
                dinnerTimeOpen.setTime(dinnerOpenForToday);
            }
            Calendar dinnerTimeClose = Calendar.getInstance();
            if (dinnerCloseForToday != null) {
                dinnerTimeClose.setTime(dinnerCloseForToday);
            }
            // Provide the current timestamp
            long millis = c.getTimeInMillis();

            // The stored Dates are compared as full timestamps, so they must carry today's date
            // and not just a time of day. A window counts only when both its ends are present,
            // opening inclusive and closing exclusive: with lunch 12:00 to 14:00 and no dinner
            // hours, 13:59 is open and 14:00 is closed.
            if ((lunchOpenForToday == null || lunchCloseForToday == null || millis < lunchTimeOpen.getTimeInMillis() || millis >= lunchTimeClose.getTimeInMillis()) &&
                    (dinnerOpenForToday == null || dinnerCloseForToday == null || millis < dinnerTimeOpen.getTimeInMillis() || millis >= dinnerTimeClose.getTimeInMillis()))
                merchantIsOpen = false;
            else
                merchantIsOpen = true;
        }


        if (!merchantIsOpen) {
            // Orders are still accepted before today's opening time when allowed
            boolean merchantInPreOpenPeriod = false;
            // A closed merchant still takes orders when it is not closed by hand, allows orders
            // while closed, and the current time is before today's lunch or dinner opening. With
            // lunch 12:00-14:00 and dinner 18:00-22:00, 10:00 and 15:00 both count as pre-open,
            // but 22:30 is closed. This also applies when MERCHANT_IS_CLOSED is true.
            if (!myOrders.isManuallyClosed() && myOrders.getAllowsOrdersWhenClosed()) {
                Date now = Calendar.getInstance().getTime();

                boolean lunchOrder = false;
                boolean dinnerOrder = false;
                if (lunchOpenForToday != null && now.before(lunchOpenForToday)) {
                    lunchOrder = true;
                }
                if (dinnerOpenForToday != null && now.before(dinnerOpenForToday)) {
                    dinnerOrder = true;
                }
                merchantInPreOpenPeriod = lunchOrder | dinnerOrder;
            }
            merchantClosed = !merchantInPreOpenPeriod;
        }
        else {
            merchantClosed = false;
        }

        // A non-null bundle restores the saved category and items, so the intent is read only on
        // first creation.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            categoryName = savedInstanceState.getString("categoryName");
            categoryDescription = savedInstanceState.getString("categoryDescription");
            menuItems = savedInstanceState.getParcelableArrayList("menuItems");
            loyaltyRedemption = savedInstanceState.getBoolean("loyaltyRedemptionFreeItem", false);
        }
        else {
            Intent intent = getIntent();
            // getExtras must be non-null on first creation.
            categoryName = intent.getExtras().getString("categoryName");
            categoryDescription = intent.getExtras().getString("categoryDescription");
            menuItems = intent.getParcelableArrayListExtra("menuItems");
            loyaltyRedemption = intent.getExtras().getBoolean("loyaltyRedemptionFreeItem", false);
        }

        Toolbar actionBar = (Toolbar) findViewById(R.id.menu_items_toolbar);
        toolbarHeader = new ActionBarHelper(this, actionBar, categoryName);

        setSupportActionBar(actionBar);

        RelativeLayout basketButton = (RelativeLayout) findViewById(R.id.menu_basket_button);
        basketButton.setOnClickListener(new ClickDispatcher(8, this));


        // The Realm must be open before updateBasketCount(false) at the end of this method, which
        // queries it.
        realm = Realm.getDefaultInstance();

        final ListView listView = (ListView) findViewById(R.id.menu_items_listview);
        getResources();
        // The adapter receives the items, the category description, the !isDeliveryOrder() flag
        // and the loyalty flag.
        MenuItemAdapter adapter = new MenuItemAdapter(this, menuItems, categoryDescription, !myOrders.isDeliveryOrder(), loyaltyRedemption);
        listView.setAdapter(adapter);

        // In loyalty mode the basket widget is hidden instead of counted; INVISIBLE keeps its
        // space in the toolbar.
        if (loyaltyRedemption) {
            ((LinearLayout) toolbarHeader.basketLayout).setVisibility(View.INVISIBLE);
            ((TextView) toolbarHeader.basketCountLabel).setVisibility(View.INVISIBLE);
        }
        else {
            updateBasketCount(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; no basket call may follow.
        realm.close();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the keys onCreate reads, with the loyalty key matching the intent extra
        // name; merchantClosed is not saved but recomputed from the hours when the activity is
        // recreated.
        outState.putString("categoryName", categoryName);
        outState.putString("categoryDescription", categoryDescription);
        outState.putParcelableArrayList("menuItems", menuItems);
        outState.putBoolean("loyaltyRedemptionFreeItem", loyaltyRedemption );

    }

    @Override
    public final void onResume() {
        super.onResume();        // Always call the superclass method first

        // onResume runs after onCreate and on each return to the foreground, so the badge is
        // recounted from Realm then, while merchantClosed keeps its onCreate value.
        if (loyaltyRedemption) {
            ((LinearLayout) toolbarHeader.basketLayout).setVisibility(View.INVISIBLE);
            ((TextView) toolbarHeader.basketCountLabel).setVisibility(View.INVISIBLE);
        }
        else {
            updateBasketCount(false);
        }
    }

    /**
     * Sums quantity across every basket row rather than counting rows, so quantities 2 and 3 give
     * "5". While closed, the count stays null and the basket widget is disabled. stopSpinner is
     * passed through to the toolbar helper: true after an add, false from onCreate and onResume.
     */
    public final void updateBasketCount (boolean stopSpinner) {
        String basketCount = null;
        if ( !merchantClosed ) {
            int basketItemCount = 0;
            RealmResults<BasketItem> basketItems = realm.where(BasketItem.class).findAll();
            for (int i = 0; i < basketItems.size() ; i++)
            {
                BasketItem basketItem = basketItems.get(i);
                basketItemCount += basketItem.getQuantity();
            }
            basketCount = Integer.toString(basketItemCount);
        }
        toolbarHeader.updateBasketCount(basketCount, stopSpinner);
        toolbarHeader.setBasketWidgetState(!merchantClosed);
    }
}
