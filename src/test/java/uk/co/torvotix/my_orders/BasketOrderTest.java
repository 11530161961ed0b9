/*
 * Robolectric tests that walk the ordering flow end to end against a local ShopServer. The welcome
 * screen loads the merchant, basket lines are written straight into the default Realm, and the
 * basket, contact details, order completion and result screens are built from the intents each
 * screen starts. Every test gets a fresh server from the constructor and stops it afterwards. Its
 * merchant JSON is edited in place to set charges, promotions, prices and trading state, sometimes
 * between two requests. Asynchronous steps are waited for with WelcomeStart.await on a condition
 * such as a started activity or a shown dialog.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.PaymentProvider;
import basket.BasketExtraChoice;
import basket.BasketItem;
import basket.BasketOptionChoice;
import com.google.android.gms.internal.measurement.LogEventTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.realm.Realm;
import records.CustomerRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import shop.ShopServer;
import uk.co.torvotix.my_orders.models.Order.Customer;
import uk.co.torvotix.my_orders.models.Order.OrderItem;

/** Basket, checkout, contact details, placing an order and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class BasketOrderTest {

    /**
     * JUnit builds a new instance for each test method, so each test starts and stops its own
     * server.
     */
    final ShopServer shop;
    /**
     * A live object inside shop.data, so tests change the merchant by editing it, and the last
     * test does so between two requests.
     */
    final JsonObject merchant;
    /**
     * The cast holds only because the configured application class extends MyOrders.
     */
    final MyOrders app = (MyOrders) RuntimeEnvironment.getApplication();

    public BasketOrderTest() throws Exception {
        shop = ShopServer.start();
        merchant = shop.data.getAsJsonObject("merchant");
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** The merchant load the welcome screen's delivery or collection button starts. */
    static void load(boolean delivery) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The chosen button decides whether delivery or collection rules apply to the basket that
        // follows.
        welcome.findViewById(delivery ? R.id.delivery_button : R.id.collection_button).performClick();
        WelcomeStart.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // Pops the started intent once the load has finished; the activity it names is not built.
        shadowOf(welcome).getNextStartedActivity();
    }

    static BasketItem line(int key, int id, String name, String price, int quantity, boolean excluded) {
        BasketItem item = new BasketItem();
        item.basketItemId = key;
        item.id = id;
        item.name = name;
        item.price = price;
        item.quantity = quantity;
        item.excludedFromOffers = excluded;
        // copyToRealm returns the managed copy, so options and extras added to it later are stored
        // with the line.
        return Realm.getDefaultInstance().copyToRealm(item);
    }

    static void extra(BasketItem item, int id, String name) {
        BasketExtraChoice extra = new BasketExtraChoice();
        extra.id = id;
        extra.objectName = "Toppings";
        extra.name = name;
        // Every extra costs 0.50, which the unit prices in the assertions depend on.
        extra.price = "0.50";
        item.getExtras().add(Realm.getDefaultInstance().copyToRealm(extra));
    }

    /**
     * The unit price is the given price plus the 1.50 option and two 0.50 extras: 8.50 gives 11.00
     * and 8.00 gives 10.50.
     */
    static BasketItem pizza(String price, int quantity) {
        BasketItem pizza = line(1, 101, "Margherita", price, quantity, false);
        BasketOptionChoice option = new BasketOptionChoice();
        option.id = 13;
        option.objectName = "Base";
        option.name = "Stuffed crust";
        option.price = "1.50";
        pizza.getOptions().add(Realm.getDefaultInstance().copyToRealm(option));
        // Mushrooms (22) is added before Olives (21), yet the display name and the order's
        // extraChoiceIds are expected in ascending id order.
        extra(pizza, 22, "Mushrooms");
        extra(pizza, 21, "Olives");
        return pizza;
    }

    static void select(BasketActivity basket, int row, int quantity) {
        // Builds the row's view from the adapter and calls its spinner listener directly with
        // position and id both equal to the quantity, so position 0 selects quantity 0.
        Spinner spinner = basket.adapter.getView(row, null, basket.itemList).findViewById(R.id.summary_qty_spinner);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, quantity, quantity);
    }

    static AlertDialog awaitDialog() throws Exception {
        // Waits until the latest dialog is an AlertDialog, so an earlier alert that is still
        // recorded satisfies it at once.
        WelcomeStart.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static LogEventTask event(CompleteOrderActivity complete, int index) {
        return complete.analytics.measurementClient.events.get(index);
    }

    String total(String amount) {
        // Formats through the same string resource the screen uses, so currency formatting never
        // has to be spelt out in the tests.
        return app.getString(R.string.total_amount, new BigDecimal(amount));
    }

    @Test
    public void deliveryBasketAppliesPromotionTierAndChargesChecksOutToAddressAndChangesQuantities() throws Exception {
        // One 0.10 bag charge and one delivery tier: 3.00 for orders under 40.00.
        merchant.add("orderSupplementalCharges", JsonParser.parseString("[{name:'Bag',amount:'0.10'}]"));
        merchant.add("variableDeliveryPrices", JsonParser.parseString("[{orderValue:'40.00',price:'3.00'}]"));
        load(true);
        pizza("8.50", 3);
        // The Cola is excluded from offers, so it counts towards the total but not towards the
        // promotion.
        line(2, 301, "Cola", "1.50", 1, true);
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();

        // 3 x 11.00 reach the 10% promotion; the Cola is excluded from offers.
        assertEquals("Margherita\nBase: Stuffed crust\nToppings: Olives, Mushrooms", basket.basketItems.get(0).getDisplayName());
        // compareTo ignores scale, so 3.3 and 3.30 count as equal where BigDecimal.equals would
        // not.
        assertEquals(0, new BigDecimal("3.30").compareTo(basket.discounts.get(0).getAmount()));
        // 34.50 - 3.30 + tier 3.00 (under 40.00) + bag 0.10
        assertEquals(total("34.30"), basket.totalLabel.getText().toString());
        assertTrue(basket.checkoutButton.isEnabled());
        // The totals row lists the bag charge; reused for an item row, it hides that list.
        View totals = basket.adapter.getView(basket.adapter.getCount() - 1, null, basket.itemList);
        assertEquals(View.VISIBLE, totals.findViewById(R.id.detail_section_1).getVisibility());
        // Passing the totals view back as convertView for row 0 checks that a recycled row hides
        // the charge list again.
        assertEquals(View.GONE, basket.adapter.getView(0, totals, basket.itemList).findViewById(R.id.detail_section_1).getVisibility());

        basket.checkoutButton.performClick();
        Intent address = shadowOf(basket).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("34.30", address.getStringExtra("orderTotalAmount"));
        // The delivery charge travels separately from the total, which already includes it.
        assertEquals("3.00", address.getStringExtra("orderDeliveryAmount"));
        // The unit price sent is the full 11.00 per pizza, options and extras included, not the
        // 8.50 base.
        assertEquals("{\"id\":101,\"name\":\"Margherita\",\"unitPrice\":11.00,\"quantity\":3,\"optionChoiceIds\":[13],\"extraChoiceIds\":[21,22]}",
                new Gson().toJson(address.<OrderItem>getParcelableArrayListExtra("orderItems").get(0)));
        assertEquals(1, address.getParcelableArrayListExtra("discounts").size());

        select(basket, 0, 1);
        assertEquals(1, basket.basketItems.get(0).getQuantity());
        // One pizza leaves 11.00 of offer value, below the tier, so the discount list is emptied.
        // The expected 19.00 shortfall places the tier at 30.00 of that value.
        assertTrue(basket.discounts.isEmpty());
        // The shortfall is counted on the offer base (11.00), without the excluded Cola.
        assertEquals("Spend £19.00 to get 10% off", ShadowToast.getTextOfLatestToast());
        // 11.00 + 1.50 with no discount, plus the 3.00 tier and the 0.10 bag, gives 15.60.
        assertEquals(total("15.60"), basket.totalLabel.getText().toString());

        // Quantity 0 deletes the pizza line, leaving only the Cola stored.
        select(basket, 0, 0);
        assertEquals("Cola", Realm.getDefaultInstance().where(BasketItem.class).findFirst().getName());
        assertEquals(1, Realm.getDefaultInstance().where(BasketItem.class).findAll().size());
        // 1.60 without delivery is under the 10.00 minimum for delivery.
        assertFalse(basket.checkoutButton.isEnabled());
        assertEquals(View.VISIBLE, basket.minimumOrderWarning.getVisibility());
        assertEquals(app.getString(R.string.minimum_order_warning), basket.minimumOrderWarning.getText().toString());
    }

    @Test
    public void collectionOrderIsPlacedShowsItsReferenceAndEmptiesTheBasket() throws Exception {
        // Without a collection time on any trading day, the result screen falls back to its
        // default wait.
        for (JsonElement day : merchant.getAsJsonArray("tradingDays")) {
            day.getAsJsonObject().remove("collectionFulfilmentTime");
        }
        load(false);
        pizza("8.00", 1);
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        basket.checkoutButton.performClick();
        Intent contact = shadowOf(basket).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("10.50", contact.getStringExtra("orderTotalAmount"));
        // A collection order carries a 0.00 delivery amount, and its total is the single 10.50
        // pizza.
        assertEquals("0.00", contact.getStringExtra("orderDeliveryAmount"));

        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, contact).setup().get();
        details.nameInput.setText("Ann");
        details.emailInput.setText("ann@example.com");
        details.phoneInput.setText("01234 567890");
        details.findViewById(R.id.customer_info_confirm_button).performClick();
        // The confirm step finishes asynchronously, so the customer record is checked only after
        // the next screen has been started.
        WelcomeStart.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("Ann", Realm.getDefaultInstance().where(CustomerRecord.class).findFirst().getName());

        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        complete.confirmButton.performClick();
        WelcomeStart.await(() -> shadowOf(complete).peekNextStartedActivity() != null);
        Intent result = shadowOf(complete).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("orderSuccessful", false));
        // The reference comes from the server's answer to the posted order.
        assertEquals("MO-1001", result.getStringExtra("orderReference"));
        JsonObject order = shop.orders.get(0);
        assertEquals("Ann", order.getAsJsonObject("customer").get("name").getAsString());
        // The server receives the order lines as sent, with the 10.50 unit price and the sorted
        // extra ids.
        assertEquals("[{\"id\":101,\"name\":\"Margherita\",\"unitPrice\":10.50,\"quantity\":1,\"optionChoiceIds\":[13],\"extraChoiceIds\":[21,22]}]",
                order.get("orderItems").toString());
        // The completion screen logs begin_checkout before purchase, and purchase carries the
        // outcome.
        assertEquals("begin_checkout", event(complete, 0).name);
        assertEquals("purchase", event(complete, 1).name);
        assertTrue(event(complete, 1).params.getBoolean("success"));

        OrderResultActivity done = Robolectric.buildActivity(OrderResultActivity.class, result).setup().get();
        // Building the result screen clears the basket, extras included.
        assertEquals(0, Realm.getDefaultInstance().where(BasketItem.class).findAll().size());
        assertEquals(0, Realm.getDefaultInstance().where(BasketExtraChoice.class).findAll().size());
        // No collection time from the merchant: the default wait.
        assertTrue(((TextView) done.findViewById(R.id.fulfilmentTime)).getText().toString().contains(" 30 minutes"));
        done.findViewById(R.id.ok).performClick();
        Intent welcome = shadowOf(done).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, welcome.getFlags());
    }

    @Test
    public void anOrderWithAHalfPennyDiscountIsPlacedAtTheTotalShown() throws Exception {
        // The promotion becomes 15%, and the menu price is raised to match the 3.55 basket line so
        // the server's price check agrees.
        merchant.getAsJsonArray("promotions").get(0).getAsJsonObject().addProperty("value", "0.15");
        merchant.getAsJsonObject("menu").getAsJsonArray("categories").get(1).getAsJsonObject()
                .getAsJsonArray("menuItems").get(0).getAsJsonObject().addProperty("price", "3.55");
        load(false);
        line(1, 201, "Garlic bread", "3.55", 10, false);
        // A stored customer lets the contact step be skipped.
        Realm.getDefaultInstance().copyToRealm(new Customer("Ann", "ann@example.com", "01234 567890", false).asRealmObject());
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // 35.50 less 15% (5.325)
        assertEquals(total("30.18"), basket.totalLabel.getText().toString());
        basket.checkoutButton.performClick();
        Intent contact = shadowOf(basket).getNextStartedActivity();
        // Retargets the contact intent to the completion screen while keeping its order extras.
        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class,
                contact.setClass(app, CompleteOrderActivity.class)).setup().get();
        complete.confirmButton.performClick();
        WelcomeStart.await(() -> shadowOf(complete).peekNextStartedActivity() != null);
        assertEquals("MO-1001", shadowOf(complete).getNextStartedActivity().getStringExtra("orderReference"));
        // 35.50 − 5.325 = 30.175, which must land on two decimal places; the posted amount is
        // expected to be the same 30.18 that was displayed.
        assertEquals("30.18", shop.orders.get(0).get("amount").getAsString());
    }

    @Test
    public void contactDetailsArePrefilledRefusedWhenInvalidAndRetriedAfterAFailedRequest() throws Exception {
        // With no payment provider and no delivery requirement, the contact screen goes straight
        // on to completion.
        AppPreferences.put(app, "PAYMENT_PROVIDER", PaymentProvider.NONE);
        AppPreferences.put(app, "ORDER_REQUIRES_DELIVERY", false);
        // Clears stored customers so the record saved next is the only one the screen can prefill
        // from.
        for (CustomerRecord record : Realm.getDefaultInstance().where(CustomerRecord.class).findAll()) {
            record.deleteFromRealm();
        }
        Realm.getDefaultInstance().copyToRealm(new Customer("Bob", "bob@example.com", "07700 900123", true).asRealmObject());
        // Built by hand, so the contact screen runs without the basket screen and with no order
        // lines.
        Intent intent = new Intent(app, ContactDetailsActivity.class).putExtra("orderTotalAmount", "11.00")
                .putExtra("orderDeliveryAmount", "0.00").putParcelableArrayListExtra("orderItems", new ArrayList<OrderItem>());
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        assertEquals("Bob", details.nameInput.getText().toString());
        assertEquals("07700 900123", details.phoneInput.getText().toString());
        assertTrue(details.marketingSwitch.isChecked());

        // Each input breaks its own check: an empty name, an email with no dot in its domain and a
        // phone number the screen rejects.
        details.nameInput.setText("");
        details.emailInput.setText("bob@example");
        details.phoneInput.setText("123 4567");
        details.findViewById(R.id.customer_info_confirm_button).performClick();
        assertEquals(app.getString(R.string.error_field_required), details.nameInput.getError().toString());
        assertEquals(app.getString(R.string.error_invalid_email), details.emailInput.getError().toString());
        assertEquals(app.getString(R.string.error_invalid_phone), details.phoneInput.getError().toString());
        // No progress dialog means that no request was started.
        assertNull(details.progressDialog);

        // A blank name passes here but the server refuses it.
        details.nameInput.setText(" ");
        details.emailInput.setText("bob@example.com");
        details.phoneInput.setText("07700 900123");
        details.findViewById(R.id.customer_info_confirm_button).performClick();
        AlertDialog error = awaitDialog();
        assertEquals(app.getString(R.string.error), title(error));
        details.nameInput.setText("Bob");
        // The name is corrected before the retry, so the retry must read the fields again.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WelcomeStart.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        // Only after the retried request succeeds does the screen start completion.
        assertEquals(CompleteOrderActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedFailedAndRefusedOrdersAreShownAsTheServerAnswers() throws Exception {
        load(false);
        line(1, 201, "Garlic bread", "3.50", 1, false);
        Realm.getDefaultInstance().copyToRealm(new Customer("Ann", "ann@example.com", "01234 567890", false).asRealmObject());
        // The basket line and the order item are both priced at 3.50, the price the server checks.
        Intent intent = new Intent(app, CompleteOrderActivity.class).putExtra("orderTotalAmount", "3.50")
                .putExtra("orderDeliveryAmount", "0.00").putParcelableArrayListExtra("orderItems",
                        new ArrayList<>(Collections.singletonList(new OrderItem(201, "Garlic bread", new BigDecimal("3.50"), 1, null, null))));
        CompleteOrderActivity complete = Robolectric.buildActivity(CompleteOrderActivity.class, intent).setup().get();

        merchant.addProperty("closed", true);
        // While the merchant is marked closed, the order is answered with the not-accepting
        // dialog.
        complete.confirmButton.performClick();
        assertEquals(app.getString(R.string.notaccepting), title(awaitDialog()));

        merchant.remove("closed"); // the server fails
        // Forgets the previous dialog, so the next awaitDialog waits for a new alert.
        ShadowDialog.reset();
        complete.confirmButton.performClick();
        AlertDialog error = awaitDialog();
        assertEquals(app.getString(R.string.error), title(error));

        merchant.addProperty("closed", false);
        JsonObject bread = merchant.getAsJsonObject("menu").getAsJsonArray("categories").get(1).getAsJsonObject()
                .getAsJsonArray("menuItems").get(0).getAsJsonObject();
        // The menu price now differs from the 3.50 sent, so the retried order is refused.
        bread.addProperty("price", "3.75");
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WelcomeStart.await(() -> shadowOf(complete).peekNextStartedActivity() != null);
        Intent result = shadowOf(complete).getNextStartedActivity();
        // The refusal reaches the result screen as an unsuccessful order, and the last analytics
        // event records success as false.
        assertFalse(result.getBooleanExtra("orderSuccessful", true));
        List<LogEventTask> events = complete.analytics.measurementClient.events;
        assertFalse(events.get(events.size() - 1).params.getBoolean("success"));
        OrderResultActivity refused = Robolectric.buildActivity(OrderResultActivity.class, result).setup().get();
        assertEquals("Garlic bread costs 3.75.", ((TextView) refused.findViewById(R.id.estimatedTime)).getText().toString());
        // The server recorded no order from any of the three attempts.
        assertTrue(shop.orders.isEmpty());
    }
}
