/*
 * Follows the route from Welcome's Delivery or Collection button to the postcode, fulfilment-time
 * and menu screens, plus the address and location screens, against a ShopServer whose merchant
 * JSON each test edits first. Before each test the default time zone is shifted so the local clock
 * reads just after noon, and every trading day gets a 14:00 lunch close, which makes the open and
 * closed times predictable. HostGeocoder replaces Geocoder.getFromLocationName so a test can
 * choose which coordinates the address service receives, or force it to fail. Saved delivery
 * addresses in Realm are cleared before each test, and the stored fulfilment time and the time
 * zone are reset afterwards.
 */
package uk.co.torvotix.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import records.DeliveryAddressRecord;
import shop.ShopServer;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import uk.co.torvotix.my_orders.geocode.FetchAddressIntentService;
import uk.co.torvotix.my_orders.models.Order.OrderItem;

/** From Welcome's Delivery or Collection button (the shop's merchant loaded) to the menu; the address and location screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class, shadows = DeliveryJourneyTest.HostGeocoder.class)
public class DeliveryJourneyTest {

    /** The device's geocoding backend, which the service's Geocoder asks; null = unreachable. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Shared static that a test sets before each lookup. A list is returned as it stands,
         * including an empty one, and null makes every lookup throw IOException so the service's
         * failure path runs.
         */
        static List<Address> answer;

        /**
         * The max argument is ignored; the whole answer list is always returned.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (answer == null) {
                throw new IOException("no geocoder");
            }
            return answer;
        }
    }

    ShopServer shop;
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void noonAtTheShop() throws IOException {
        // The clock reads 12:0x local time whatever the hour, so the day's slots are known.
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        // The offset in minutes is 720 minus the current UTC minute of the day. For example, at
        // 09:15 UTC the minute is 555 and the offset is +165 minutes, so local time is 12:00; at
        // 18:00 UTC it is 1080 and the offset is -360. Seconds are dropped by the division, hence
        // 12:0x.
        TimeZone.setDefault(new SimpleTimeZone((int) (720 - minuteOfDay) * 60000, "noon"));
        shop = ShopServer.start();
        for (JsonElement day : shop.data.getAsJsonObject("merchant").getAsJsonArray("tradingDays")) {
            // A 14:00 lunch close on every day is what lets chosenTime reject 15:00 and accept
            // 13:30 at local noon.
            day.getAsJsonObject().addProperty("lunchClosingTime", "14:00");
        }
        // Removes saved addresses so the postcode field prefill and the record counts come only
        // from each test's own records.
        Realm.getDefaultInstance().where(DeliveryAddressRecord.class).findAll().forEach(DeliveryAddressRecord::deleteFromRealm);
    }

    @After
    public void stop() {
        shop.stop();
        // Both time tests store a fulfilment time, and it would otherwise carry into later
        // screens.
        AppPreferences.put(null, "FULFILMENT_TIME", null); // for the next order
        TimeZone.setDefault(zone);
    }

    /**
     * Builds whatever screen the activity started, using its own intent; a screen must have been
     * started, or the getComponent call fails.
     */
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Welcome's Delivery or Collection button with the merchant so changed, its load, then the next screen. */
    private Activity welcome(int button, String merchantJson) throws Exception {
        // Shallow merge: each top-level key in the given JSON replaces the merchant's whole value
        // for that key.
        JsonObject merchant = shop.data.getAsJsonObject("merchant");
        JsonObject changes = JsonParser.parseString(merchantJson).getAsJsonObject();
        changes.keySet().forEach(key -> merchant.add(key, changes.get(key)));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(button).performClick();
        // The button loads the merchant before starting the next screen, so the wait covers that
        // load.
        WelcomeStart.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome);
    }

    private static void enter(PostcodeActivity screen, String postcode) {
        screen.postcodeField.setText(postcode);
        screen.findViewById(R.id.checkoutBtn).performClick();
    }

    private static String dialogMessage() {
        // The dialog is shown from posted work, so the looper must run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void postcodeCheck() throws Exception {
        // A saved address, which the postcode field is expected to prefill.
        Realm.getDefaultInstance().createObject(DeliveryAddressRecord.class, "N1 9GU");
        // Whitelist, blacklist and a zero radius are all enabled; the asserts below show the lists
        // are checked without a geocode lookup.
        PostcodeActivity screen = (PostcodeActivity) welcome(R.id.delivery_button, "{postcodeWhitelistEnabled:true, postcodeWhitelist:'SW1',"
                + " postcodeBlacklistEnabled:true, postcodeBlacklist:'E1', deliveryRadiusEnabled:true, deliveryRadius:0}");
        assertEquals("N1 9GU", screen.postcodeField.getText().toString());
        // Text that is not a postcode fails on the field itself, before any area check.
        enter(screen, "12345");
        assertEquals(screen.getString(R.string.invalid_postcode), screen.postcodeField.getError().toString());
        enter(screen, "E1 6AN");
        assertEquals(screen.getString(R.string.outside_delivery_area), dialogMessage());
        // A postcode on neither list is still outside the area, because the whitelist is enabled.
        enter(screen, "N1 9GU");
        assertEquals(screen.getString(R.string.outside_delivery_area), dialogMessage());
        assertNull(shadowOf(screen).getNextStartedService());
        // A whitelisted postcode is accepted regardless of case and stored upper-cased, and the
        // earlier saved record is replaced rather than joined, so one record remains.
        enter(screen, "sw1a 1aa");
        assertTrue(next(screen) instanceof FulfilmentTimeActivity);
        List<DeliveryAddressRecord> stored = Realm.getDefaultInstance().where(DeliveryAddressRecord.class).findAll();
        assertEquals(1, stored.size());
        assertEquals("SW1A 1AA", stored.get(0).getPostcode());
    }

    /**
     * An Address carrying only coordinates, which is all the distance check reads in these tests.
     */
    private static List<Address> at(double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }

    /** Runs the lookup the screen started, as the service does with the intent it is given. */
    private static void lookUp(PostcodeActivity screen) {
        Intent started = shadowOf(screen).getNextStartedService();
        Robolectric.buildService(FetchAddressIntentService.class, started).create().get().onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliveryRadius() throws Exception {
        // The radius check is on, with price bands up to 2 and up to 5 in distance.
        PostcodeActivity screen = (PostcodeActivity) welcome(R.id.delivery_button, "{deliveryRadiusEnabled:true, deliveryRadius:3000,"
                + " variableDeliveryPrices:[{distance:2, price:1.50}, {distance:5, price:2.00}]}");
        HostGeocoder.answer = at(51.52, -0.12);
        enter(screen, "N1 9GU");
        lookUp(screen);
        assertTrue(next(screen) instanceof FulfilmentTimeActivity);
        // A distance of about 1.5 falls in the band up to 2, so the delivery price stored is 1.50,
        // and the postcode is saved.
        assertEquals(1.5f, (Float) AppPreferences.get(screen, "DISTANCE_TO_DELIVERY_LOCATION"), 0.1f);
        assertEquals("1.50", AppPreferences.get(screen, "DELIVERY_PRICE").toString());
        assertEquals("N1 9GU", Realm.getDefaultInstance().where(DeliveryAddressRecord.class).findFirst().getPostcode());

        // A much farther point is out of range: a dialog shows and no screen starts.
        HostGeocoder.answer = at(53.48, -2.24);
        enter(screen, "M1 1AE");
        lookUp(screen);
        assertEquals(screen.getString(R.string.postcode_out_of_range), dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An empty answer from the geocoder means the postcode was not found, a different message
        // from the out-of-range one.
        HostGeocoder.answer = Collections.emptyList();
        enter(screen, "M1 1AE");
        lookUp(screen);
        assertEquals(screen.getString(R.string.postcode_not_found), dialogMessage());

        // A null answer makes the geocoder throw, which gives the general error; its positive
        // button retries the lookup.
        HostGeocoder.answer = null;
        enter(screen, "M1 1AE");
        lookUp(screen);
        assertEquals(screen.getString(R.string.generalerror), dialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The retry starts the service again with the same receiver and the same postcode.
        Intent retry = shadowOf(screen).getNextStartedService();
        assertSame(screen.locationObserver, retry.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER"));
        assertEquals("M1 1AE", retry.getStringExtra("com.google.android.gms.location.sample.locationaddress.POSTCODE_EXTRA"));
    }

    @Test
    public void deliveryAddress() {
        // A saved address whose first line and postcode the address screen should prefill.
        DeliveryAddressRecord record = (DeliveryAddressRecord) Realm.getDefaultInstance().createObject(DeliveryAddressRecord.class, "SW1A 1AA");
        record.setAddressLine1("1 Old Road");
        ArrayList<OrderItem> items = new ArrayList<>(Collections.singletonList(
                new OrderItem(101, "Margherita", new BigDecimal("8.50"), 2, new int[] {11}, new int[0])));
        Intent order = new Intent().putParcelableArrayListExtra("orderItems", items)
                .putParcelableArrayListExtra("discounts", new ArrayList<>())
                .putExtra("orderTotalAmount", "19.50").putExtra("orderDeliveryAmount", "2.50");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, order).setup().get();
        assertEquals("1 Old Road", screen.addressLine1View.getText().toString());
        assertEquals("SW1A 1AA", screen.addressLine3View.getText().toString());

        // A blank first line shows a toast and starts nothing.
        screen.addressLine1View.setText("");
        screen.findViewById(R.id.continue_button).performClick();
        assertEquals(screen.getString(R.string.error_address), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.addressLine1View.setText("10 Downing Street");
        screen.findViewById(R.id.continue_button).performClick();
        // Continuing passes the items and both amounts on unchanged to contact details, and writes
        // the new first line back into the same record; the empty second line stays null.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(items, next.getParcelableArrayListExtra("orderItems"));
        assertEquals("19.50", next.getStringExtra("orderTotalAmount"));
        assertEquals("2.50", next.getStringExtra("orderDeliveryAmount"));
        assertEquals("10 Downing Street", record.getAddressLine1());
        assertNull(record.getAddressLine2());
        assertEquals("SW1A 1AA", record.getPostcode());
    }

    @Test
    public void asSoonAsPossible() throws Exception {
        // beatTheQueue allows the as-soon-as-possible choice on the fulfilment screen.
        FulfilmentTimeActivity screen = (FulfilmentTimeActivity) welcome(R.id.collection_button, "{beatTheQueue:true}");
        // A stale time is stored first, to show that choosing as soon as possible clears it.
        AppPreferences.put(screen, "FULFILMENT_TIME", new Date());
        screen.actionButton.performClick();
        assertNull(AppPreferences.get(screen, "FULFILMENT_TIME"));
        assertEquals(Boolean.TRUE, AppPreferences.get(screen, "ORDER_IS_BEAT_THE_QUEUE"));
        assertTrue(next(screen) instanceof MenuCategoriesActivity);
    }

    @Test
    public void chosenTime() throws Exception {
        FulfilmentTimeActivity screen = (FulfilmentTimeActivity) welcome(R.id.collection_button, "{beatTheQueue:true}");
        ((RadioButton) screen.findViewById(R.id.fulfilment_scheduled)).setChecked(true);
        assertEquals(View.VISIBLE, screen.timeEdit.getVisibility());
        screen.timeEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("timePickerDialog");
        assertTrue(picker.getDialog().isShowing());
        // Pressing OK removes the picker fragment as well as closing its dialog.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("timePickerDialog"));

        // The field's text as MyOrders.formatTime writes it (its pattern is hidden) on a 24-hour clock.
        AppPreferences.put(screen, "USER_HAS_24_HOUR_CLOCK", true);
        // After the 14:00 lunch close with the clock at noon, 15:00 is refused with a field error
        // and no screen starts.
        screen.timeEdit.setText("15:00");
        screen.actionButton.performClick();
        assertEquals("You've selected a time when we are closed", screen.timeEdit.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 13:30 falls inside lunch hours, so it is stored as a Date with hour 13 and minute 30 and
        // the menu opens.
        screen.timeEdit.setText("13:30");
        screen.actionButton.performClick();
        Calendar chosen = Calendar.getInstance();
        chosen.setTime((Date) AppPreferences.get(screen, "FULFILMENT_TIME"));
        assertEquals(13, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, chosen.get(Calendar.MINUTE));
        assertTrue(next(screen) instanceof MenuCategoriesActivity);
    }

    @Test
    public void locationScreens() {
        // The extra sets the previous location id directly.
        LocationsActivity locations = Robolectric.buildActivity(LocationsActivity.class,
                new Intent().putExtra("previousLocationId", 4)).setup().get();
        assertEquals(4, locations.previousLocationId);
        assertTrue(((ViewGroup) locations.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        // Without the extra, the id comes from the previouslyUsedLocation value in the Location
        // shared preferences.
        locations.getSharedPreferences("Location", 0).edit().putInt("previouslyUsedLocation", 3).commit();
        assertEquals(3, Robolectric.buildActivity(LocationsActivity.class).setup().get().previousLocationId);
        LocationDetailsActivity details = Robolectric.buildActivity(LocationDetailsActivity.class,
                new Intent().putExtra("locationId", 7)).setup().get();
        assertEquals(7, details.locationId);
        // Selecting a location finishes the details screen.
        details.findViewById(R.id.location_select_button).performClick();
        assertTrue(details.isFinishing());
    }
}
