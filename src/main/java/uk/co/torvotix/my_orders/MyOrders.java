/*
 * Application subclass whose onCreate seeds the shared AppPreferences store that the activities
 * read by casting getApplicationContext() to this class. On each start it stores a client id and
 * the device's 24-hour-clock setting, sets up the default Realm and deletes every stored
 * BasketItem. It then loads postcode lists, delivery radius, per-day trading hours and per-day
 * collection and delivery availability from app resources. Hours and availability are rebuilt only
 * when the stored CONFIG_VERSION differs from the package versionName or the entry is absent.
 * Per-day lists hold seven entries indexed Sunday = 0, and the getters below read the values back.
 */
package uk.co.torvotix.my_orders;

import app.ui.EncryptedPreferences;
import app.ui.PaymentProvider;

import basket.BasketItem;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import prefs.AppPreferences;

public class MyOrders extends Application {

    /**
     * Maps lowercase English day names to 0..6 with Sunday as 0, the same index used by the
     * per-day lists and by Calendar.DAY_OF_WEEK - 1. The map is wrapped as unmodifiable, so put
     * calls on it throw.
     */
    public static final Map dayIndexes;
    static {
        Map<String, Integer> tmp = new HashMap<>();
        tmp.put("sunday", 0);
        tmp.put("monday", 1);
        tmp.put("tuesday", 2);
        tmp.put("wednesday", 3);
        tmp.put("thursday", 4);
        tmp.put("friday", 5);
        tmp.put("saturday", 6);
        dayIndexes = Collections.unmodifiableMap(tmp);
    }

    // Derives the client id from the digest of the WelcomeActivity class name.
    public static String createClientId() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Hashes the fully qualified WelcomeActivity class name as UTF-8 with SHA-256 and works
        // over the first 24 of the 32 digest bytes. The id depends only on that class name, so
        // every install of the same build derives the same value.
        byte[] iv = new byte[] { };
        byte[] array = new byte[24];
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.reset();
        byte[] employeeCodeAsBytes = sha.digest(WelcomeActivity.class.getName().getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            array[i] = (byte) (employeeCodeAsBytes[i] & 0xFF ^ iv[i] & 0xFF);
            sb.append(Integer.toString(array[i] & 0xFF, 16));
        }
        final String HEX_CHARS = "";
        char[] hexChars = HEX_CHARS.toCharArray();
        char[] hexCharSequence = new char[array.length * 2];
        for ( int j = 0; j < array.length; j++ ) {
            int value = array[j] & 0xFF;
            hexCharSequence[j * 2] = hexChars[value >>> 4];
            hexCharSequence[j * 2 + 1] = hexChars[value & 0x0F];
        }
        String hex = new String(hexCharSequence);
        int hexLength = hex.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i<hexLength; i+=2) {
            String str = hex.substring(i, i+2);
            char ch = (char) Integer.parseInt(str, 16);
            builder.append(ch);
        }

        String clientId = builder.toString();
        return clientId;
    }

    /**
     * Returns null for a null string, for "closed" in any letter case, or when parsing fails (the
     * failure is logged).
     */
    public static Date parseTradingHours(String hourString) {
        if(null != hourString && !hourString.equalsIgnoreCase("closed")) {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                // Calendar.MONTH is zero-based, so one is added. Today's day, month and year are
                // prefixed to hourString, so the returned Date falls on today and can be compared
                // directly with the current time.
                int month = now.get(Calendar.MONTH) + 1;
                return dateFormatter.parse(now.get(Calendar.DATE) + "/" + month + "/" + now.get(Calendar.YEAR) + " " + hourString);
            } catch (ParseException e) {
                Log.e("MyOrders", "Error parsing trading day hours", e);
            }
        }

        return null;
    }

    /**
     * Relies on onCreate having stored USER_HAS_24_HOUR_CLOCK, since the Boolean is unboxed
     * without a null check.
     */
    public final String formatTime(Date date) {
        Boolean has24HourClock = (Boolean) AppPreferences.get(this, "USER_HAS_24_HOUR_CLOCK");

        SimpleDateFormat dateFormatter;
        if(!has24HourClock) {
            dateFormatter = new SimpleDateFormat("", Locale.ENGLISH);
        } else {
            dateFormatter = new SimpleDateFormat("", Locale.ENGLISH);
        }

        return dateFormatter.format(date.getTime());
    }

    public final String getBeatTheQueueFulfilmentTime() {
        return (String) AppPreferences.get(this, "BEAT_THE_QUEUE_FULFILMENT_TIME");
    }
    public final Date getFulfilmentTime() {
        return (Date) AppPreferences.get(this, "FULFILMENT_TIME");
    }
    public final PaymentProvider getPaymentProvider() {
        return (PaymentProvider) AppPreferences.get(this, "PAYMENT_PROVIDER");
    }
    public final boolean getAllowsOrdersWhenClosed() {
        return (boolean) AppPreferences.get(this, "MERCHANT_ALLOWS_ORDERS_WHEN_CLOSED");
    }
    public final boolean isManuallyClosed() {
        return (boolean) AppPreferences.get(this, "MERCHANT_IS_MANUALLY_CLOSED");
    }

    /**
     * Looks first in AppPreferences and then in the private "Device" SharedPreferences file. When
     * neither holds an id, it generates a random UUID and persists it with apply(), so later runs
     * reuse the same id.
     */
    public final String getDeviceUuid() {
        String deviceId = (String) AppPreferences.get(this, "DEVICE_ID");
        if(null == deviceId) {
            final SharedPreferences prefs = getSharedPreferences("Device", Context.MODE_PRIVATE);
            String id = prefs.getString("deviceId", null);

            // An id found in SharedPreferences is returned here without being copied into
            // AppPreferences, so this lookup runs again on the next call.
            if(id != null) {
                return id;
            }

            // Generate a random id.
            UUID uuid = UUID.randomUUID();
            deviceId = uuid.toString();

            // Commit the edits!
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();
        }
        // Only reached with a cached or newly generated id, so a new id goes into both stores.
        AppPreferences.put(this, "DEVICE_ID", deviceId);
        return deviceId;
    }

    /**
     * Parses each day's string into a seven-slot fixed-size list in input order, with index 0 as
     * Sunday. Fewer than seven strings leave the remaining slots null, and more than seven throw
     * IndexOutOfBoundsException. Both the parsed Dates and the raw strings are stored.
     */
    public final void setDinnerClosingHours(List<String> hours) {
        List<Date> parsedHours = Arrays.asList(new Date[7]);
        int i = 0;
        for (String day : hours) {
            parsedHours.set(i++, parseTradingHours(day));
        }

        AppPreferences.put(this, "DINNER_CLOSING_HOURS", parsedHours);
        AppPreferences.put(this, "DINNER_CLOSING_HOURS_STRINGS", hours);
    }

    /**
     * Same seven-slot parsing as setDinnerClosingHours. A "closed" or unparseable day becomes
     * null, which OrderResultActivity treats as having no opening window.
     */
    public final void setDinnerOpeningHours(List<String> hours) {
        List<Date> parsedHours = Arrays.asList(new Date[7]);
        int i = 0;
        for (String day : hours) {
            parsedHours.set(i++, parseTradingHours(day));
        }

        AppPreferences.put(this, "DINNER_OPENING_HOURS", parsedHours);
        AppPreferences.put(this, "DINNER_OPENING_HOURS_STRINGS", hours);
    }

    public final void setLunchClosingHours(List<String> hours) {
        List<Date> parsedHours = Arrays.asList(new Date[7]);
        int i = 0;
        for (String day : hours) {
            parsedHours.set(i++, parseTradingHours(day));
        }

        AppPreferences.put(this, "LUNCH_CLOSING_HOURS", parsedHours);
        AppPreferences.put(this, "LUNCH_CLOSING_HOURS_STRINGS", hours);
    }

    public final void setLunchOpeningHours(List<String> hours) {
        List<Date> parsedHours = Arrays.asList(new Date[7]);
        int i = 0;
        for (String day : hours) {
            parsedHours.set(i++, parseTradingHours(day));
        }

        AppPreferences.put(this, "LUNCH_OPENING_HOURS", parsedHours);
        AppPreferences.put(this, "LUNCH_OPENING_HOURS_STRINGS", hours);
    }

    /**
     * Returns false when ORDER_REQUIRES_DELIVERY has never been stored, instead of failing on a
     * null unboxing.
     */
    public final boolean isDeliveryOrder() {
        Object objRequires = AppPreferences.get(this, "ORDER_REQUIRES_DELIVERY");

        if (objRequires == null)
            return false;

        return ((Boolean) objRequires).booleanValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Any failure while deriving the id is logged and CLIENT_ID is left unwritten, so startup
        // continues.
        try {
            String clientId = createClientId();
            AppPreferences.put(this, "CLIENT_ID", clientId);
        } catch (Exception e) {
            Log.e("MyOrders", "Failed to get client id. ", e);
        }

        String currentConfigVersion = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentConfigVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A stored version that differs from the installed versionName forces the defaults below
        // to be reloaded. For example, stored "1.4" against installed "1.5" rebuilds hours and
        // availability even though entries already exist.
        String configVersion = (String) AppPreferences.get(this, "CONFIG_VERSION");

        // The default configuration is reloaded when the stored config version differs from the app version.
        boolean reloadDefaults = !currentConfigVersion.equals(configVersion);

        // Read from the system on every start, so a change to the device clock setting is picked
        // up the next time the process starts.
        boolean has24HourClock = android.text.format.DateFormat.is24HourFormat(this.getApplicationContext());
        AppPreferences.put(this, "USER_HAS_24_HOUR_CLOCK", has24HourClock);

        // Realm.init must run before the default configuration is set and before any
        // getDefaultInstance call. deleteRealmIfMigrationNeeded discards the whole database on a
        // schema mismatch instead of migrating it.
        Realm.init(this);
        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.schemaVersion(0L);
        config.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(config.build());
        Realm db = Realm.getDefaultInstance();
        // Any basket left over from an earlier process is deleted in its own transaction, so each
        // app start begins with an empty basket.
        RealmResults<BasketItem> basketItems = db.where(BasketItem.class).findAll();
        db.beginTransaction();
        basketItems.deleteAllFromRealm();
        db.commitTransaction();
        db.close();

        // Check if we're using a postcode white/blacklist
        String postcodeWhitelist = getString(R.string.postcode_whitelist);
        // An empty resource string leaves the matching list and ENABLED flag unwritten, so an
        // earlier value from AppPreferences stays in place.
        String postcodeBlacklist = getString(R.string.postcode_blacklist);
        String deliveryRadius = getString(R.string.delivery_radius);

        if(!postcodeWhitelist.isEmpty()) {
            AppPreferences.put(this, "POSTCODE_WHITELIST", Arrays.asList(postcodeWhitelist.split("")));
            AppPreferences.put(this, "POSTCODE_WHITELIST_ENABLED", true);
        }
        if(!postcodeBlacklist.isEmpty()) {
            AppPreferences.put(this, "POSTCODE_BLACKLIST", Arrays.asList(postcodeBlacklist.split("")));
            AppPreferences.put(this, "POSTCODE_BLACKLIST_ENABLED", true);
        }

        // Do we have a delivery radius configured?
        if(!deliveryRadius.isEmpty()) {
            // If we do we should set it and enable it.
            AppPreferences.put(this, "DELIVERY_RADIUS", Float.parseFloat(deliveryRadius));
            // Float.parseFloat throws NumberFormatException on a non-numeric resource, which would
            // abort onCreate here.
            AppPreferences.put(this, "DELIVERY_RADIUS_ENABLED", true);
        } else {
            // No delivery radius so set zero to indicate not enabled.
            AppPreferences.put(this, "DELIVERY_RADIUS", (float) 0);
        }

        // Parse / configure the opening / closing hours.
        List<Date> oldDefaultLunchOpeningHours = (List<Date>) AppPreferences.get(this, "LUNCH_OPENING_HOURS");
        // Each of the four hour sets is checked separately, so one missing entry is rebuilt from
        // resources without touching the others unless the version changed.
        if (reloadDefaults || oldDefaultLunchOpeningHours == null) {
            ArrayList<String> defaultLunchOpeningHours = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.lunch_opening)));
            setLunchOpeningHours(defaultLunchOpeningHours);
        }
        List<Date> oldDefaultClosingHours = (List<Date>) AppPreferences.get(this, "LUNCH_CLOSING_HOURS");
        if (reloadDefaults || oldDefaultClosingHours == null) {
            ArrayList<String> defaultLunchClosingHours = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.lunch_closing)));
            setLunchClosingHours(defaultLunchClosingHours);
        }
        List<Date> oldDinnerOpeningHours = (List<Date>) AppPreferences.get(this, "DINNER_OPENING_HOURS");
        if (reloadDefaults || oldDinnerOpeningHours == null) {
            ArrayList<String> defaultDinnerOpeningHours = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.dinner_opening)));
            setDinnerOpeningHours(defaultDinnerOpeningHours);
        }
        List<Date> oldDinnerClosingHours = (List<Date>) AppPreferences.get(this, "DINNER_CLOSING_HOURS");
        if (reloadDefaults || oldDinnerClosingHours == null) {
            ArrayList<String> defaultDinnerClosingHours = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.dinner_closing)));
            setDinnerClosingHours(defaultDinnerClosingHours);
        }

        // Parse / configure whether delivery and / or collection are available.
        List<Boolean> oldCollectionDays = (List<Boolean>) AppPreferences.get(this, "COLLECTION_AVAILABLE");
        if (reloadDefaults || oldCollectionDays == null) {
            // Fixed seven-slot list, one slot per day with Sunday first.
            List<Boolean> collectionDays = Arrays.asList(new Boolean[7]);

            // Boolean.parseBoolean is true only for "true" in any case. Any other value marks
            // collection unavailable on all seven days, whatever the per-day array says.
            Boolean collectionAvailable = Boolean.parseBoolean(getString(R.string.collection_available));
            if(collectionAvailable) {
                ArrayList<String> collectionDaysStr = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.collection_available)));
                int i = 0;

                for(String day : collectionDaysStr) {
                    // Per-day entries must be exactly "true" (case-sensitive). For example, "True"
                    // counts as false here. More than seven entries throw, and fewer leave later
                    // days null.
                    collectionDays.set(i, day.equals("true"));

                    ++i;
                }
            } else {
                for(int i = 0; i < collectionDays.size(); i++) {
                    collectionDays.set(i, false);
                }
            }

            AppPreferences.put(this, "COLLECTION_AVAILABLE", collectionDays);
        }
        List<Boolean> oldDeliveryDays = (List<Boolean>) AppPreferences.get(this, "DELIVERY_AVAILABLE");
        // Mirrors the collection block: the delivery_available string switches delivery on or off,
        // and the array then picks the days.
        if (reloadDefaults || oldDeliveryDays == null) {
            Boolean deliveryAvailable = Boolean.parseBoolean(getString(R.string.delivery_available));

            List<Boolean> deliveryDays = Arrays.asList(new Boolean[7]);

            if(deliveryAvailable) {
                ArrayList<String> deliveryDaysStr = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.delivery_available)));
                int i = 0;

                for(String day : deliveryDaysStr) {
                    deliveryDays.set(i, day.equals("true"));

                    ++i;
                }
            } else {
                for(int i = 0; i < deliveryDays.size(); i++) {
                    deliveryDays.set(i, false);
                }
            }

            AppPreferences.put(this, "DELIVERY_AVAILABLE", deliveryDays);
        }

        // Parse / configure the fulfilment times.
        AppPreferences.put(this, "COLLECTION_FULFILMENT_TIMES", Arrays.asList("30 minutes", "30 minutes", "30 minutes", "30 minutes", "30 minutes", "30 minutes", "30 minutes"));
        // Unlike hours and availability, these fixed per-day waits (30 minutes for collection and
        // 40 for delivery, seven entries each) are rewritten on every start regardless of version.
        // OrderResultActivity reads the _MINS lists by day index.
        AppPreferences.put(this, "DELIVERY_FULFILMENT_TIMES", Arrays.asList("40 minutes", "40 minutes", "40 minutes", "40 minutes", "40 minutes", "40 minutes", "40 minutes"));
        AppPreferences.put(this, "COLLECTION_FULFILMENT_TIMES_MINS", Arrays.asList(30, 30, 30, 30, 30, 30, 30));
        AppPreferences.put(this, "DELIVERY_FULFILMENT_TIMES_MINS", Arrays.asList(40, 40, 40, 40, 40, 40, 40));

        // Store latest configuration version.
        AppPreferences.put(this, "CONFIG_VERSION", currentConfigVersion);

        // Show the basket instructions if they have not been shown before.
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences(this);
        // True only while EncryptedPreferences has no "showBasketInstructions" key. Something else
        // has to write that key for the instructions to stop showing.
        boolean showBasketInstructions = false;
        if(!encryptedPreferences.contains("showBasketInstructions")) {
            showBasketInstructions = true;
        }
        AppPreferences.put(this, "SHOW_BASKET_INSTRUCTIONS", showBasketInstructions);
    }

}
