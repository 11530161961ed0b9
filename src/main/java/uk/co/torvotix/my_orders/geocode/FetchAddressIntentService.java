package uk.co.torvotix.my_orders.geocode;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * postcode through an intent. Tries to fetch the latitude and longitude for the postcode using a
 * Geocoder, and sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {

    public ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    /**
     * Extra keys must match what the receiver reads; both coordinates are always sent.
     */
    public final void sendResult(int resultCode, Double lat, Double lng) {
        Bundle bundle = new Bundle();
        bundle.putDouble("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_LATITUDE", lat);
        bundle.putDouble("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_LONGITUDE", lng);
        resultReceiver.send(resultCode, bundle);
    }

    /**
     * Tries to get the location of the postcode using a Geocoder. Sends result code 0 with the
     * coordinates if found, 2 if nothing was found and 1 if the lookup failed.
     *
     * This service calls this method from the default worker thread with the intent that started
     * the service. When this method returns, the service automatically stops.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        // The receiver is replaced per intent, so results go to the latest sender.
        resultReceiver = intent.getParcelableExtra(
                "com.google.android.gms.location.sample.locationaddress.RECEIVER");

        Geocoder geocoder = new Geocoder(this, Locale.UK);

        String addressString = intent.getStringExtra(
                "com.google.android.gms.location.sample.locationaddress.POSTCODE_EXTRA");

        // Try to get the location for the address. Catch exceptions that may occur.
        try {
            // Capped at one result; ",UK" is appended so the postcode is looked up as British.
            List<Address> addresses = geocoder.getFromLocationName(
                    addressString + ",UK",
                    1);

            // Handle case where no address was found.
            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);
                sendResult(0, address.getLatitude(), address.getLongitude());
            } else {
                // Coordinates of 0.0 mean nothing here; callers must check the result code first.
                sendResult(2, 0.0, 0.0);
            }
        } catch (Exception e) {
            // Any exception becomes result code 1, with zeroed coordinates.
            Log.e("MyOrders", "Google Geocode Error", e);
            sendResult(1, 0.0, 0.0);
        }
    }
}
