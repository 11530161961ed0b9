/*
 * Tests what the welcome screen's order buttons, tabs and dialogs do once the merchant answer has
 * arrived. press clicks a button and waits until either a screen was started or an AlertDialog
 * appeared, then returns the started intent, or null when the result was a dialog. merchant and
 * today edit the server's merchant JSON before a press, with today's trading-day entry chosen by
 * TODAY, so tests can change what the activity reads for the current day. The server-down test
 * stops the server first, then starts a new one on the same port to show that retrying loads
 * again.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.PaymentProvider;

import cache.CachedPromotion;

import com.google.gson.JsonObject;

import io.realm.Realm;

import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;

import shop.ShopServer;

/** WelcomeActivity's jobs, launched as the README start launches it, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class WelcomeJobsTest {

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so TODAY runs from 0 for Sunday to 6 for
     * Saturday; it indexes tradingDays and the per-day preference lists.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Presses a button and runs the main looper until the merchant's answer opened a screen or a dialog. */
    private static Intent press(WelcomeActivity activity, int button) throws InterruptedException {
        // Clearing the latest dialog stops an AlertDialog left by an earlier press from ending the
        // wait at once.
        ShadowDialog.reset();
        activity.findViewById(button).performClick();
        WelcomeStart.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // getNextStartedActivity consumes the intent, so later reads see only what starts
        // afterwards.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject merchant(ShopServer shop) {
        return shop.data.getAsJsonObject("merchant");
    }

    private static JsonObject today(ShopServer shop) {
        return merchant(shop).getAsJsonArray("tradingDays").get(TODAY).getAsJsonObject();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void collectionStoresTheMerchantThenOpensFulfilmentTimeOrTheMenu() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            WelcomeActivity activity = launch();
            // A collection press with open trading stores delivery off, no payment provider, three
            // menu categories and today's collection minutes of 20, and caches one promotion in
            // Realm.
            assertEquals(FulfilmentTimeActivity.class.getName(), className(press(activity, R.id.collection_button)));
            assertEquals(false, AppPreferences.get(activity, "ORDER_REQUIRES_DELIVERY"));
            assertEquals(PaymentProvider.NONE, AppPreferences.get(activity, "PAYMENT_PROVIDER"));
            assertEquals(3, ((List<?>) AppPreferences.get(activity, "MENU_CATEGORIES")).size());
            assertEquals(20, ((List<?>) AppPreferences.get(activity, "COLLECTION_FULFILMENT_TIMES_MINS")).get(TODAY));
            assertEquals(1, Realm.getDefaultInstance().where(CachedPromotion.class).findAll().size());

            // Closed, and today without collection minutes: the default minutes, then the menu.
            merchant(shop).addProperty("closed", true);
            today(shop).remove("collectionFulfilmentTime");
            Intent menu = press(activity, R.id.collection_button);
            assertEquals(MenuCategoriesActivity.class.getName(), className(menu));
            // The default here is true, so the assertion fails if the extra is missing; the extra
            // must be present and false.
            assertFalse(menu.getBooleanExtra("loyaltyRedemptionFreeItem", true));
            assertEquals(WelcomeActivity.DEFAULT_FULFILMENT_MINUTES,
                    ((List<?>) AppPreferences.get(activity, "COLLECTION_FULFILMENT_TIMES_MINS")).get(TODAY));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void deliveryOpensThePostcodeScreen() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            WelcomeActivity activity = launch();
            assertEquals(PostcodeActivity.class.getName(), className(press(activity, R.id.delivery_button)));
            assertEquals(true, AppPreferences.get(activity, "ORDER_REQUIRES_DELIVERY"));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void serverDownGivesTheDialogAndTryAgainLoadsAgain() throws Exception {
        ShopServer shop = ShopServer.start();
        // The port is read before stopping, so the replacement server below answers on the same
        // port that the first one used.
        int port = new URL(shop.baseUrl()).getPort();
        shop.stop();
        WelcomeActivity activity = launch();
        // With nothing answering, the press ends in the merchant-inaccessible dialog and press
        // returns null.
        press(activity, R.id.collection_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.merchant_inaccessible_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        shop = new ShopServer(ShopServer.load(ShopServer.DATA_FILE), port);
        try {
            // The positive button loads the merchant again, which now succeeds and opens the
            // fulfilment-time screen.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            WelcomeStart.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(FulfilmentTimeActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void customerMessageOpensItsScreenWhoseButtonMovesOn() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            JsonObject message = new JsonObject();
            message.addProperty("enabled", true);
            message.addProperty("title", "Hello");
            message.addProperty("message", "Closed on Monday");
            merchant(shop).add("customerMessage", message);
            WelcomeActivity activity = launch();
            // An enabled customer message makes the press open the message screen, and this intent
            // is used to build it.
            Intent intent = press(activity, R.id.collection_button);

            Activity screen = Robolectric.buildActivity(MessageFromRestaurantActivity.class, intent).setup().get();
            assertEquals("Hello", ((TextView) screen.findViewById(R.id.messagetitle)).getText().toString());
            assertEquals("Closed on Monday", ((TextView) screen.findViewById(R.id.message)).getText().toString());
            screen.findViewById(R.id.iAgree).performClick();
            assertTrue(screen.isFinishing());
            // Robolectric does not pass the finished screen's result back by itself, so it is
            // delivered by hand; after the cancelled result the welcome screen moves on to the
            // fulfilment-time screen.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            assertEquals(FulfilmentTimeActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
        } finally {
            shop.stop();
        }
    }

    private static String title(AlertDialog dialog) {
        // The dialog's title view lives in appcompat's alert layout, so it is found by that
        // library's id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void updateRequiredShowsThatDialogAndRecommendedOnceThenMovesOn() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            merchant(shop).addProperty("appUpdateRequired", true);
            WelcomeActivity activity = launch();
            // null, because an enforced update ends in a dialog and starts no screen.
            assertEquals(null, press(activity, R.id.collection_button));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.alert_app_update_enforced_title), title(dialog));
            // The enforced dialog cannot be cancelled, so the user cannot dismiss it and carry on.
            assertFalse(shadowOf(dialog).isCancelable());

            merchant(shop).addProperty("appUpdateRequired", false);
            merchant(shop).addProperty("appUpdateRecommended", true);
            merchant(shop).addProperty("recommendedAppVersion", "2.0");
            assertEquals(null, press(activity, R.id.collection_button));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.alert_app_update_recommended_title), title(dialog));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click's follow-up work is posted to the main looper, so idle runs it before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(FulfilmentTimeActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
            // Shown once for this version: the next load moves straight on.
            assertEquals(FulfilmentTimeActivity.class.getName(), className(press(activity, R.id.collection_button)));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void openingHoursTabListsTheWeekAndDialsTheMerchant() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            // Turning lunch off for today makes today's line read "Closed"; the other days keep
            // the data's all-day hours.
            today(shop).addProperty("openForLunch", false);
            WelcomeActivity activity = launch();
            press(activity, R.id.collection_button);

            activity.findViewById(R.id.segment_three).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String[] week = ((TextView) activity.findViewById(R.id.openingHoursTextView)).getText().toString().split("\n");
            assertEquals(7, week.length);
            // Monday first: today's line, then tomorrow's.
            assertEquals("Closed", week[(TODAY + 6) % 7]);
            assertEquals("00:00 - 23:59", week[TODAY]);

            activity.findViewById(R.id.callMerchantTextView).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + activity.getString(R.string.merchant_phone), dial.getDataString());
            activity.findViewById(R.id.privacyPolicyTextView).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

            activity.findViewById(R.id.segment_one).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Switching back to the first tab removes the opening-hours view from the hierarchy,
            // so it can no longer be found.
            assertEquals(null, activity.findViewById(R.id.openingHoursTextView));
            activity.findViewById(R.id.extra_button).performClick();
            assertEquals(BookTableActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
        } finally {
            shop.stop();
        }
    }
}
