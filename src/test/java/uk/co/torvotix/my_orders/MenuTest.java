/*
 * Exercises the menu flow, from the category list through the item list and item detail to the
 * basket buttons, after WelcomeActivity's Collection button has loaded the merchant from a
 * ShopServer. loadMerchant() clears the cached categories and waits until the app stores them
 * again, so any edits a test makes to shop.data beforehand are the ones the screens read. Basket
 * lines live in Realm: setUp empties them, and the tests read them back through basket(). The
 * helpers items(), row() and next() tap a row and build whichever screen it starts, so each test
 * walks the screens as a user would.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.EncryptedPreferences;
import basket.BasketExtraChoice;
import basket.BasketItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;

import shop.ShopServer;

/** Categories, items, item detail and the basket buttons, with the merchant loaded from the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class MenuTest {

    MyOrders app;
    ShopServer shop;

    @Before
    public void setUp() throws Exception {
        app = (MyOrders) RuntimeEnvironment.getApplication();
        shop = ShopServer.start();
        // Starts each test with an empty basket, so line counts and the basket badge start at
        // zero.
        Realm.getDefaultInstance().where(BasketItem.class).findAll().deleteAllFromRealm();
    }

    @After
    public void tearDown() {
        shop.stop();
    }

    /** Collection on the welcome screen loads the merchant, whose settings the menu screens read. */
    void loadMerchant() throws Exception {
        // Clearing the cached categories first makes the await below wait for a fresh load, not
        // one left by an earlier call.
        AppPreferences.put(app, "MENU_CATEGORIES", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.collection_button).performClick();
        WelcomeStart.await(() -> AppPreferences.get(app, "MENU_CATEGORIES") != null);
        // Drops the screen Welcome started, so the tests' own next() calls see only the starts
        // they cause.
        shadowOf(welcome).clearNextStartedActivities();
    }

    /**
     * The loyalty flag switches the category list to free-item mode.
     */
    MenuCategoriesActivity categories(boolean freeItem) {
        Intent intent = new Intent(app, MenuCategoriesActivity.class).putExtra("loyaltyRedemptionFreeItem", freeItem);
        return Robolectric.buildActivity(MenuCategoriesActivity.class, intent).setup().get();
    }

    /** Taps the named category and opens the items screen it starts. */
    MenuItemsActivity items(MenuCategoriesActivity categories, String name) {
        ListView list = categories.findViewById(R.id.category_list_view);
        int position = 0;
        // The adapter's items are compared to the category name; a missing name runs past the end
        // and fails.
        while (!name.equals(list.getAdapter().getItem(position))) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        return next(categories, MenuItemsActivity.class);
    }

    /** The list row of the item at this position, header row included. */
    View row(MenuItemsActivity items, int position) {
        // Builds the row afresh through the adapter with no view to reuse; row 0 is the category
        // header.
        ListView list = items.findViewById(R.id.menu_items_listview);
        return list.getAdapter().getView(position, null, list);
    }

    static List<BasketItem> basket() {
        return Realm.getDefaultInstance().where(BasketItem.class).findAll();
    }

    static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.basket_count)).getText().toString();
    }

    static AlertDialog lastDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void categoriesListedAndOneOpensItsItems() throws Exception {
        loadMerchant();
        MenuCategoriesActivity categories = categories(false);
        ListView list = categories.findViewById(R.id.category_list_view);
        // The merchant data has three categories and the basket is empty.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("0", count(categories));
        MenuItemsActivity items = items(categories, "Sides");
        assertEquals("Sides", items.categoryName);
        assertEquals(2, items.menuItems.size());
        // Row 2 is Chips: row 0 is the header and row 1 is the other side.
        assertEquals("Chips", ((TextView) row(items, 2).findViewById(R.id.name)).getText().toString());
        // Leaving the screen releases its database instance.
        Intent intent = new Intent(app, MenuCategoriesActivity.class).putExtra("loyaltyRedemptionFreeItem", false);
        assertTrue(Robolectric.buildActivity(MenuCategoriesActivity.class, intent).setup().destroy().get().realm.isClosed());
    }

    @Test
    public void freeItemModeListsCategoriesWithFreeItemsAndOpensTheOneTapped() throws Exception {
        // Pizza no longer has a free item, so Sides is the first row of the free-item list.
        shop.data.getAsJsonObject("merchant").getAsJsonObject("menu").getAsJsonArray("categories").get(0)
                .getAsJsonObject().getAsJsonArray("menuItems").get(0).getAsJsonObject().addProperty("loyaltyFreeItem", false);
        loadMerchant();
        MenuCategoriesActivity categories = categories(true);
        // Only categories with a free item are listed: here just one.
        assertEquals(1, ((ListView) categories.findViewById(R.id.category_list_view)).getAdapter().getCount());
        MenuItemsActivity items = items(categories, "Sides");
        assertEquals("Sides", items.categoryName);
        assertEquals(1, items.menuItems.size());

        // Paid garlic bread lines, plain or with an extra, stay as they are: the free one is a line of its own.
        BasketItem plain = new BasketItem();
        plain.id = 201;
        plain.quantity = 1;
        BasketItem withExtra = new BasketItem();
        withExtra.id = 201;
        withExtra.quantity = 1;
        withExtra.getExtraChoices().add(new BasketExtraChoice());
        Realm.getDefaultInstance().copyToRealm(plain);
        Realm.getDefaultInstance().copyToRealm(withExtra);

        // Adding the free item says so and goes back to the welcome screen.
        row(items, 1).findViewById(R.id.add_button).performClick();
        // The free item becomes a third line of its own, flagged as a loyalty redemption, rather
        // than joining a paid line.
        assertEquals(3, basket().size());
        assertEquals(1, plain.getQuantity());
        assertTrue(basket().get(2).isLoyaltyRedemption());
        AlertDialog dialog = lastDialog();
        assertEquals(app.getString(R.string.AddToBasketSuccess), message(dialog));
        // Confirming the dialog goes back to Welcome with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // the screens above it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = shadowOf(items).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void simpleItemAddedFromTheListRaisesTheBasketCountAndTheInstructionsShowOnce() throws Exception {
        loadMerchant();
        // With this flag set, the first add opens the basket instructions screen.
        AppPreferences.put(app, "SHOW_BASKET_INSTRUCTIONS", true);
        MenuItemsActivity items = items(categories(false), "Sides");
        // Row 2 is Chips: row 0 is the category's header.
        row(items, 2).findViewById(R.id.add_button).performClick();
        assertEquals(1, basket().size());
        // Chips has id 202, and the count badge follows the basket.
        assertEquals(202, basket().get(0).id);
        assertEquals("1", count(items));

        BasketInstructionsActivity instructions = next(items, BasketInstructionsActivity.class);
        instructions.findViewById(R.id.basket_instructions_cancel).performClick();
        assertTrue(instructions.isFinishing());
        // Cancelling the instructions stores false under showBasketInstructions, so the second add
        // below opens nothing.
        assertFalse(new EncryptedPreferences(app).getBoolean("showBasketInstructions", true));

        row(items, 1).findViewById(R.id.add_button).performClick();
        assertEquals(2, basket().size());
        assertEquals("2", count(items));
        assertNull(shadowOf(items).getNextStartedActivity());

        // The same line again raises its quantity, up to 50.
        BasketItem chips = basket().get(0);
        row(items, 2).findViewById(R.id.add_button).performClick();
        assertEquals(2, chips.getQuantity());
        // At 50 a further add leaves the quantity at 50 and adds no new line.
        chips.setQuantity(50);
        row(items, 2).findViewById(R.id.add_button).performClick();
        assertEquals(50, chips.getQuantity());
        assertEquals(2, basket().size());
    }

    @Test
    public void itemWithOptionsAddedThroughTheDetailScreen() throws Exception {
        loadMerchant();
        MenuItemsActivity items = items(categories(false), "Pizza");
        // Row 0 carries the category's description.
        assertEquals("Stone-baked, 12 inch", ((TextView) row(items, 0).findViewById(R.id.category_description)).getText().toString());
        // The Margherita: collection price, a coloured vegetarian flag, and no add button, as it has options.
        View margherita = row(items, 1);
        // The price shown is the collection price, since the merchant was loaded through
        // Collection.
        assertEquals("£8.00", ((TextView) margherita.findViewById(R.id.price)).getText().toString());
        View flag = ((FlowLayout) margherita.findViewById(R.id.flags)).getChildAt(0);
        assertEquals(app.getColor(R.color.label_vegetarian), ((GradientDrawable) flag.getBackground()).getColor().getDefaultColor());
        // Items with options have no add button on the list; a tap on the row opens the detail
        // screen for a result.
        assertEquals(View.GONE, margherita.findViewById(R.id.add_button_layout).getVisibility());

        for (int time = 1; time <= 2; time++) {
            row(items, 1).performClick();
            Intent detailIntent = shadowOf(items).getNextStartedActivityForResult().intent;
            MenuItemDetailActivity detail = Robolectric.buildActivity(MenuItemDetailActivity.class, detailIntent).setup().get();
            Button add = detail.findViewById(R.id.menu_item_detail_add_to_basket);
            // Add stays disabled until the required option is chosen; the extra is optional.
            assertFalse(add.isEnabled());
            choose(detail, "Thin");
            assertTrue(add.isEnabled());
            choose(detail, "Olives");
            add.performClick();
            // The detail screen's result is passed back to the item list by hand, since the two
            // activities are built separately.
            shadowOf(items).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        }

        // The same option and extra twice make one line with quantity 2, priced at 8.00 and with
        // each choice named after its group.
        assertEquals(1, basket().size());
        BasketItem line = basket().get(0);
        assertEquals(2, line.getQuantity());
        assertEquals("8.00", line.price);
        assertEquals("Thin", line.getOptionChoices().get(0).name);
        assertEquals("Base", line.getOptionChoices().get(0).objectName);
        assertEquals("Olives", line.getExtraChoices().get(0).name);
        assertEquals("Toppings", line.getExtraChoices().get(0).objectName);
        assertEquals("2", count(items));
        // A fresh categories screen shows the same count, read from the stored basket.
        assertEquals("2", count(categories(false)));
    }

    @Test
    public void flagsLayoutMeasuresItsPaddingAndPlacesChildrenInsideIt() {
        FlowLayout flags = new FlowLayout(app, null);
        flags.setPadding(8, 8, 8, 8);
        View flag = new View(app);
        flag.setMinimumHeight(20);
        flags.addView(flag);
        flags.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, flags.getMeasuredWidth());
        // Height is top padding 8, plus the 20-high child, plus 5 of extra space, plus bottom
        // padding 8, giving 41.
        assertEquals(8 + 20 + 5 + 8, flags.getMeasuredHeight());
        flags.layout(0, 0, 200, flags.getMeasuredHeight());
        assertEquals(8, flag.getTop());
        // The child sits inside the padding: its top is at 8, and its right edge is at 200 minus
        // 8, that is 192.
        assertEquals(192, flag.getRight());
    }

    static void choose(MenuItemDetailActivity detail, String text) {
        // Searches the touchable views for a check or radio button whose text matches exactly, and
        // fails with the text if none does.
        for (View view : detail.findViewById(android.R.id.content).getTouchables()) {
            if (view instanceof CompoundButton && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void basketButtonsOpenTheBasketWhileOrderingIsAllowedElseShowTheirDialogs() throws Exception {
        JsonObject merchant = shop.data.getAsJsonObject("merchant");
        // Before today's opening, ordering ahead is allowed on both screens.
        for (JsonElement day : merchant.getAsJsonArray("tradingDays")) {
            // Opening at 23:58 puts today's opening ahead of the current time, and ordering ahead
            // is allowed then.
            day.getAsJsonObject().addProperty("lunchOpeningTime", "23:58");
        }
        loadMerchant();
        MenuCategoriesActivity categories = categories(false);
        categories.findViewById(R.id.basket_layout).performClick();
        assertEquals(BasketActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        MenuItemsActivity items = items(categories, "Sides");
        items.findViewById(R.id.menu_basket_button).performClick();
        assertEquals(BasketActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());

        // Closed and not taking orders when closed; the merchant must be loaded again for the
        // screens to see this.
        merchant.addProperty("closed", true);
        merchant.addProperty("allowsOrdersWhenClosed", false);
        loadMerchant();
        categories = categories(false);
        categories.findViewById(R.id.basket_layout).performClick();
        // The two screens give different messages: the categories screen refuses the order, while
        // the items screen says the merchant is closed.
        assertEquals(app.getString(R.string.order_not_allowed), message(lastDialog()));

        items = items(categories, "Sides");
        items.findViewById(R.id.menu_basket_button).performClick();
        assertEquals(app.getString(R.string.MerchantClosedMessage), message(lastDialog()));
        lastDialog().dismiss();
        // Adding an item is blocked too: the basket stays empty and no screen starts.
        row(items, 2).findViewById(R.id.add_button).performClick();
        assertEquals(0, basket().size());
        assertEquals(app.getString(R.string.MerchantClosedMessage), message(lastDialog()));
        assertNull(shadowOf(items).getNextStartedActivity());
    }
}
