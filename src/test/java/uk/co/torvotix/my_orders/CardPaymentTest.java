/*
 * Drives the last checkout screen through card and cash payment against a ShopServer, checking the
 * payment intent the server records, the surcharge added to the total, and when an order is
 * placed. checkout() edits the server's merchant JSON before the app loads it, builds the basket
 * and the contact-details screen, and returns the CompleteOrderActivity that screen starts. Each
 * test then picks how the payment ends through Stripe.setTestOutcome or
 * PaymentSheet.setTestResult, and reads the orders and payment intents the server collected. JUnit
 * builds a new instance for each test method, so every test gets its own server from the
 * constructor, and stop() shuts it down afterwards.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shop.ShopServer;
import uk.co.torvotix.my_orders.models.Order.OrderItem;

/** Card or cash on the last checkout screen, paid through the Stripe stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class CardPaymentTest {

    final ShopServer shop;
    /**
     * The same Gson object that lives inside shop.data, so edits here change what the server
     * sends; they must be made before the app loads the merchant in checkout().
     */
    final JsonObject merchant;
    final MyOrders app = (MyOrders) RuntimeEnvironment.getApplication();

    public CardPaymentTest() throws Exception {
        shop = ShopServer.start();
        merchant = shop.data.getAsJsonObject("merchant");
    }

    @After
    public void stop() {
        shop.stop();
    }

    /** A card-paying merchant and a garlic bread at the given price, sent on from the contact details. */
    CompleteOrderActivity checkout(String provider, String price) throws Exception {
        // "stripe" takes the card-input path and "stripe_express" takes the payment-sheet path in
        // the tests below.
        merchant.addProperty("paymentProvider", provider);
        merchant.add("stripeKeys", JsonParser.parseString("{publishableKey:'pk_test_shop'}"));
        // Second category, first item: the garlic bread with id 201 that the basket line below
        // uses, repriced so the server's menu and the basket agree.
        merchant.getAsJsonObject("menu").getAsJsonArray("categories").get(1).getAsJsonObject()
                .getAsJsonArray("menuItems").get(0).getAsJsonObject().addProperty("price", price);
        BasketOrderTest.load(false);
        BasketOrderTest.line(1, 201, "Garlic bread", price, 1, false);
        // The total equals the item price, with zero delivery, so any difference in
        // CompleteOrderActivity.orderTotalAmount comes only from the surcharge.
        Intent intent = new Intent(app, ContactDetailsActivity.class).putExtra("orderTotalAmount", price)
                .putExtra("orderDeliveryAmount", "0.00").putParcelableArrayListExtra("orderItems",
                        new ArrayList<>(Collections.singletonList(new OrderItem(201, "Garlic bread", new BigDecimal(price), 1, null, null))));
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        details.nameInput.setText("Ann");
        details.emailInput.setText("ann@example.com");
        details.phoneInput.setText("01234 567890");
        // Confirming starts CompleteOrderActivity, possibly after background work; started() waits
        // for that start and returns its intent.
        details.findViewById(R.id.customer_info_confirm_button).performClick();
        return Robolectric.buildActivity(CompleteOrderActivity.class, started(details, CompleteOrderActivity.class)).setup().get();
    }

    /**
     * Waits until this activity has started the given screen, then takes that start off the queue.
     * It also empties the for-result queue, because answerStripe() later asserts that queue is
     * empty and a leftover plain start would fail that check.
     */
    static Intent started(Activity activity, Class<?> screen) throws Exception {
        WelcomeStart.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // An implicit intent has no component, so the null check stops those from throwing
            // while the wait polls.
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // plain starts are listed as requests too
        }
        return next;
    }

    /**
     * The card widget's first three EditText children are taken to be number, expiry and CVC, in
     * that order; a change to the card view's children would break this.
     */
    static void enterCard(CompleteOrderActivity complete) {
        ViewGroup card = complete.findViewById(R.id.stripePaymentCardInput);
        ((EditText) card.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) card.getChildAt(1)).setText("12/34");
        ((EditText) card.getChildAt(2)).setText("123");
    }

    /** The Stripe stand-in answers by itself on the main looper, through the screen's own onActivityResult. */
    static void answerStripe(CompleteOrderActivity complete) {
        // A showing progress dialog proves the click started a payment, and no screen was started
        // for a result, so the answer can only come from work queued on the main looper, which
        // idle() runs.
        assertTrue(complete.stripeProgressDialog.isShowing());
        assertNull(shadowOf(complete).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmWithSheet(CompleteOrderActivity complete, PaymentSheetResult result) throws Exception {
        // Set before the click so the sheet that the click opens returns this result.
        PaymentSheet.setTestResult(result);
        complete.confirmButton.performClick();
        // The submit dialog closes once the order call returns; idling afterwards runs the result
        // handling that the sheet posted.
        WelcomeStart.await(() -> !complete.submitDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardShowsInputAndSurchargeCashDropsThemAndStripePlacesTheOrderOnlyWhenPaid() throws Exception {
        // The 0.20 surcharge applies to card payment only, as the cash and card clicks below show.
        merchant.addProperty("paymentSurcharge", "0.20");
        CompleteOrderActivity complete = checkout("stripe", "0.53");
        JsonObject paymentIntent = shop.paymentIntents.get(0);
        // The intent amount is in pence and excludes the surcharge: 0.53 gives 53, not 73.
        assertEquals(53, paymentIntent.get("amount").getAsInt());
        assertEquals(View.VISIBLE, complete.paymentLayout.getVisibility());
        assertEquals(View.VISIBLE, complete.surchargeText.getVisibility());
        // 0.53 item plus 0.20 surcharge gives 0.73.
        assertEquals("0.73", complete.orderTotalAmount);
        assertEquals(app.getString(R.string.confirm_order_pay_text), complete.confirmButton.getText().toString());

        // Cash hides the card input and surcharge and takes the total back to 0.53; card brings
        // both back.
        complete.findViewById(R.id.payment_cash).performClick();
        assertEquals(View.GONE, complete.paymentLayout.getVisibility());
        assertEquals(View.GONE, complete.surchargeText.getVisibility());
        assertEquals("0.53", complete.orderTotalAmount);
        complete.findViewById(R.id.payment_card).performClick();
        assertEquals(View.VISIBLE, complete.paymentLayout.getVisibility());
        assertEquals("0.73", complete.orderTotalAmount);

        // With no card entered the payment never starts, so no progress dialog shows.
        complete.confirmButton.performClick(); // no card entered
        assertFalse(complete.stripeProgressDialog.isShowing());

        // Under the default test outcome the payment fails: the payment error dialog shows and the
        // server receives no order.
        enterCard(complete);
        complete.confirmButton.performClick();
        answerStripe(complete);
        assertEquals(app.getString(R.string.paymenttitle), BasketOrderTest.title(BasketOrderTest.awaitDialog()));
        assertFalse(complete.stripeProgressDialog.isShowing());
        assertTrue(shop.orders.isEmpty());

        // With RequiresCapture the payment counts as done, and only now is the order sent,
        // carrying the intent's id as paymentNonce and the surcharge as its own field.
        Stripe.setTestOutcome(StripeIntent.Status.RequiresCapture);
        complete.confirmButton.performClick();
        answerStripe(complete);
        Intent result = started(complete, OrderResultActivity.class);
        assertTrue(result.getBooleanExtra("orderSuccessful", false));
        JsonObject order = shop.orders.get(0);
        assertEquals(paymentIntent.get("stripePaymentIntentId"), order.get("paymentNonce"));
        assertEquals("0.20", order.get("paymentSurcharge").getAsString());
    }

    @Test
    public void stripeExpressPlacesAPlaceholderThenThePaymentSheetDecides() throws Exception {
        merchant.addProperty("paymentSurcharge", "0.25"); // in the amount, not sent before the payment
        CompleteOrderActivity complete = checkout("stripe_express", "3.50");
        JsonObject paymentIntent = shop.paymentIntents.get(0);
        // The intent is created at checkout for the item price alone: 3.50 gives 350.
        assertEquals(350, paymentIntent.get("amount").getAsInt());

        // A cancelled sheet still leaves a placeholder order tied to the intent, and no result
        // screen starts.
        confirmWithSheet(complete, new PaymentSheetResult.Canceled());
        assertTrue(shop.orders.get(0).get("placeholder").getAsBoolean());
        assertEquals(paymentIntent.get("stripePaymentIntentId"), shop.orders.get(0).get("stripePaymentIntentId"));
        assertNull(shadowOf(complete).getNextStartedActivity());

        confirmWithSheet(complete, null); // the stand-in's default: failed
        assertEquals(app.getString(R.string.paymenttitle), BasketOrderTest.title(BasketOrderTest.awaitDialog()));
        assertNull(shadowOf(complete).getNextStartedActivity());

        // Only a completed sheet opens the result screen; the reference reads MO-1003 after three
        // confirms here, where the webhooks test's single order reads MO-1001.
        confirmWithSheet(complete, new PaymentSheetResult.Completed());
        Intent result = started(complete, OrderResultActivity.class);
        assertTrue(result.getBooleanExtra("orderSuccessful", false));
        assertEquals("MO-1003", result.getStringExtra("orderReference"));
        // Building the result screen from the returned intent checks that it accepts these extras.
        Robolectric.buildActivity(OrderResultActivity.class, result).setup();
    }

    @Test
    public void withWebhooksThePlaceholderOrderComesFirstAndThePaidResultOpensTheResultScreen() throws Exception {
        // With webhooks on, the placeholder order is sent first and the paid result alone opens
        // the result screen.
        merchant.addProperty("webhooks", true);
        merchant.addProperty("paymentSurcharge", "0.25");
        CompleteOrderActivity complete = checkout("stripe", "3.50");
        enterCard(complete);
        Stripe.setTestOutcome(StripeIntent.Status.RequiresCapture);
        complete.confirmButton.performClick();
        // No answerStripe() here: started() keeps waiting until the payment answer has led to the
        // result screen.
        Intent result = started(complete, OrderResultActivity.class); // the stand-in answers by itself
        assertTrue(shop.orders.get(0).get("placeholder").getAsBoolean());
        assertTrue(result.getBooleanExtra("orderSuccessful", false));
        assertEquals("MO-1001", result.getStringExtra("orderReference"));
        // The paid result places no second order; the placeholder is the only one on the server.
        assertEquals(1, shop.orders.size());
    }
}
