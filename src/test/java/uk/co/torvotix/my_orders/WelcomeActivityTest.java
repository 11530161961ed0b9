/*
 * Checks the defaults MyOrders writes to AppPreferences when it is created, the welcome screen's
 * two order buttons, and when stored collection availability survives a second onCreate. The app
 * is WelcomeStart.Device, so settings keyed on ANDROID_ID can be read.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prefs.AppPreferences;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
public class WelcomeActivityTest {

    @Test
    public void appStartsWithItsDefaultsAndWelcomeOffersDeliveryAndCollection() throws Exception {
        // The cast holds because the configured application, WelcomeStart.Device, extends
        // MyOrders.
        MyOrders app = (MyOrders) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.lunch_opening)),
                AppPreferences.get(app, "LUNCH_OPENING_HOURS_STRINGS"));
        // One entry per day of the week, seven in all.
        assertEquals(7, ((java.util.List<?>) AppPreferences.get(app, "LUNCH_OPENING_HOURS")).size());
        // The radius resource string is stored parsed as a Float, so it is compared to a parsed
        // value and not to the string.
        assertEquals(Float.parseFloat(app.getString(R.string.delivery_radius)), AppPreferences.get(app, "DELIVERY_RADIUS"));

        ShopServer shop = ShopServer.start();
        try {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Button delivery = activity.findViewById(R.id.delivery_button);
            Button collection = activity.findViewById(R.id.collection_button);
            assertEquals(View.VISIBLE, delivery.getVisibility());
            assertEquals(View.VISIBLE, collection.getVisibility());
            assertEquals("Delivery", delivery.getText().toString());
            assertEquals("Collection", collection.getText().toString());
        } finally {
            shop.stop();
        }
    }

    @Test
    public void storedAvailabilityIsKeptOnRestartAndReloadedWhenTheAppVersionChanges() {
        MyOrders app = (MyOrders) RuntimeEnvironment.getApplication();
        java.util.List<Boolean> stored = Arrays.asList(false, false, false, false, false, false, false);
        AppPreferences.put(app, "COLLECTION_AVAILABLE", stored);
        // Calling onCreate again acts as a restart; assertSame shows the very list stored above
        // comes back, so onCreate did not rewrite the key.
        app.onCreate();
        assertSame(stored, AppPreferences.get(app, "COLLECTION_AVAILABLE"));

        // With a different CONFIG_VERSION stored, onCreate treats the configuration as outdated
        // and resets availability to true for all seven days.
        AppPreferences.put(app, "CONFIG_VERSION", "0.9");
        app.onCreate();
        assertEquals(Arrays.asList(true, true, true, true, true, true, true), AppPreferences.get(app, "COLLECTION_AVAILABLE"));
    }
}
