/*
 * Drives WelcomeActivity under Robolectric against a ShopServer started fresh in each test,
 * covering the promotions pager and the loyalty tab. Each test edits the server's shop.data JSON
 * before the activity asks for it, and the outcomes the tests assert depend on those edits. After
 * the activity is built, WelcomeStart.await runs the main looper until the HTTP answer has been
 * handled. Failure cases swap a section for the plain string "unreadable", check the failed
 * layout, put the saved element back and press retry. The server is stopped in finally, so a
 * failing assertion does not leave it running for the next test.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import basket.BasketItem;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;

import records.CustomerRecord;

import shop.ShopServer;

/** The welcome screen's promotions pager and its loyalty tab, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class PromoLoyaltyTest {

    /**
     * The window is passed in rather than the activity so that dialog windows can be read too,
     * since their views are outside the activity's hierarchy. A missing id gives null, and getText
     * on it throws NullPointerException; a view that is not a TextView throws ClassCastException.
     */
    static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void promotionsFillThePagerAndAnArrowMovesIt() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            JsonObject drink = new JsonObject();
            drink.addProperty("lineItemText", "Free drink");
            // The promotion is appended after the entry the data already holds, so the pager
            // expects two pages: the existing "10% off" promotion first and this one second.
            shop.data.getAsJsonObject("promotions").getAsJsonArray("promotions").add(drink);
            // A finger's tap puts the screen in touch mode, where the arrows take no focus.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // await returns once an adapter is set, which happens after the promotions answer is
            // handled on the main thread; the extra idle lets the pager lay out its pages so
            // getChildAt(0) is not null.
            WelcomeStart.await(() -> activity.viewPager.getAdapter() != null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, activity.viewPager.getAdapter().getCount());
            View page = activity.viewPager.getChildAt(0);
            assertEquals("10% off orders over £30", ((TextView) page.findViewById(R.id.promotion_title)).getText().toString());
            // The forward arrow on page 0 moves the current item from 0 to 1.
            page.findViewById(R.id.promotion_forward).performClick();
            assertEquals(1, activity.viewPager.getCurrentItem());
            page.findViewById(R.id.promotion_info).performClick();
            // The info dialog joins the promotion's title and its minimum-order line with a
            // newline.
            assertEquals("10% off orders over £30\nOn orders of £30.00 or more", text(ShadowDialog.getLatestDialog().getWindow(), R.id.info_message));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void failedPromotionsShowRetryAndRetryLoadsThem() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            // The real element is kept so that it can be restored later; a string where an object
            // is expected makes the load fail.
            JsonElement promotions = shop.data.remove("promotions");
            shop.data.addProperty("promotions", "unreadable");
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // On failure the loading layout becomes visible with its retry button, while the
            // promotions layout stays gone.
            WelcomeStart.await(() -> activity.loadingLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.promotionsLayout.getVisibility());
            shop.data.add("promotions", promotions);
            activity.findViewById(R.id.retry).performClick();
            // Retry hides the loading layout at once, before the new answer arrives, so this holds
            // before the await below.
            assertEquals(View.GONE, activity.loadingLayout.getVisibility());
            WelcomeStart.await(() -> activity.viewPager.getAdapter() != null);
            assertEquals(View.VISIBLE, activity.promotionsLayout.getVisibility());
            // One page only: the data's own promotion, because this test added none.
            assertEquals(1, activity.viewPager.getAdapter().getCount());
        } finally {
            shop.stop();
        }
    }

    /** Opens the loyalty tab for the stored customer with this token and waits for the card. */
    static WelcomeActivity loyaltyTab(String token) throws Exception {
        // Every stored CustomerRecord is deleted first, so exactly one customer remains, built
        // with only accountSecretToken set; that token decides which card the loyalty request
        // returns.
        Realm realm = Realm.getDefaultInstance();
        realm.where(CustomerRecord.class).findAll().deleteAllFromRealm();
        realm.copyToRealm(new Gson().fromJson("{accountSecretToken:'" + token + "'}", CustomerRecord.class));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.segment_two).performClick();
        // The check guards against null because the loyalty layouts may not exist yet when the tab
        // is first switched. It waits until loading is no longer visible, which is true for both
        // the loaded and the failed card.
        WelcomeStart.await(() -> activity.findViewById(R.id.layout_loading) != null
                && activity.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void loyaltyTabShowsTheLoadedCardAndItsDetails() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            WelcomeActivity activity = loyaltyTab("token-alice");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loaded).getVisibility());
            assertEquals("7 more orders to a free item", text(activity.getWindow(), R.id.loyalty_description));
            // button_one opens the details dialog; earnMoreButton in it starts an ACTION_VIEW
            // intent, and okButton dismisses it.
            activity.findViewById(R.id.button_one).performClick();
            Dialog details = ShadowDialog.getLatestDialog();
            assertEquals("Orders over 10.00 earn a stamp", text(details.getWindow(), R.id.textView2));
            details.findViewById(R.id.earnMoreButton).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
            details.findViewById(R.id.okButton).performClick();
            assertFalse(details.isShowing());
        } finally {
            shop.stop();
        }
    }

    @Test
    public void failedLoyaltyShowsTheFailedCardAndRetryLoadsIt() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            JsonElement loyalty = shop.data.remove("loyalty");
            shop.data.addProperty("loyalty", "unreadable");
            WelcomeActivity activity = loyaltyTab("token-alice");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_failed).getVisibility());
            shop.data.add("loyalty", loyalty);
            // isShown also requires every ancestor to be visible, so this proves the retry button
            // is really on screen in the failed card.
            assertTrue(activity.findViewById(R.id.button_text).isShown());
            activity.findViewById(R.id.button_text).performClick();
            WelcomeStart.await(() -> activity.findViewById(R.id.layout_loaded).getVisibility() == View.VISIBLE);
            assertEquals("7 more orders to a free item", text(activity.getWindow(), R.id.loyalty_description));
            // A successful load also stores the redemption minimum order value in AppPreferences,
            // here the string "15.00".
            assertEquals("15.00", AppPreferences.get(activity, "LOYALTY_REDEMPTION_MIN_ORDER_VALUE"));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void fullCardRedeemOpensTheMenuInFreeItemMode() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            // A basket item is stored first so the last assertion can show that redeeming empties
            // the basket: the count goes from 1 to 0.
            Realm.getDefaultInstance().copyToRealm(new BasketItem());
            WelcomeActivity activity = loyaltyTab("token-bob");
            assertEquals("You have earned a free item!", text(activity.getWindow(), R.id.loyalty_description));
            activity.findViewById(R.id.button_two).performClick();
            // The menu screen is started asynchronously after the click, so the test waits for it
            // instead of reading the intent at once.
            WelcomeStart.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MenuCategoriesActivity.class.getName(), next.getComponent().getClassName());
            // The menu is opened in free-item mode by this boolean extra.
            assertTrue(next.getBooleanExtra("loyaltyRedemptionFreeItem", false));
            assertEquals(0, Realm.getDefaultInstance().where(BasketItem.class).findAll().size());
        } finally {
            shop.stop();
        }
    }
}
