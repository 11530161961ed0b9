/*
 * Handles the outcome of a location lookup for PostcodeActivity. It closes the progress dialog,
 * then either checks the returned coordinates against the merchant position and delivery radius,
 * or shows an error dialog. In range, the distance in kilometres is saved in preferences and
 * passed to submitPostcode. Out of range, not found and other failures each get their own dialog.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.PostcodeActivity;
import uk.co.torvotix.my_orders.R;

public final class LocationResultReceiver extends ResultReceiver {
    public final PostcodeActivity activity;

    public LocationResultReceiver(PostcodeActivity postcodeActivity, Handler handler) {
        super(handler);
        this.activity = postcodeActivity;
    }

    public final void onReceiveResult(int resultCode, Bundle bundle) {
        PostcodeActivity postcodeActivity = this.activity;
        // Dismissed first, so every outcome, errors included, clears the progress dialog.
        Dialog dialog = postcodeActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Code 0 with a null bundle does not count as success; it falls through to the general
        // error dialog.
        if (bundle != null && resultCode == 0) {
            double latitude = bundle.getDouble("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_LATITUDE");
            double longitude = bundle.getDouble("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_LONGITUDE");
            Location location = new Location("");
            location.setLatitude(new Double(latitude));
            location.setLongitude(new Double(longitude));
            Location referenceLocation = new Location("");
            // Merchant coordinates come from string resources parsed as doubles; a non-numeric
            // string throws NumberFormatException.
            referenceLocation.setLatitude(new Double(this.activity.getResources().getString(R.string.merchant_latitude)));
            referenceLocation.setLongitude(new Double(this.activity.getResources().getString(R.string.merchant_longitude)));
            float distanceTo = referenceLocation.distanceTo(location);
            String.valueOf(distanceTo);
            MyOrders myOrders = this.activity.app;
            myOrders.getClass();
            // distanceTo returns metres, so DELIVERY_RADIUS is compared in metres, and the cast
            // needs it stored as a Float.
            if (distanceTo <= ((Float) AppPreferences.get(myOrders, "DELIVERY_RADIUS")).floatValue()) {
                // For example, 2345 m within a 5000 m radius stores 2.345 and submits the string
                // 2.3.
                float distanceKm = distanceTo / 1000.0f;
                MyOrders myOrders2 = this.activity.app;
                myOrders2.getClass();
                AppPreferences.put(myOrders2, "DISTANCE_TO_DELIVERY_LOCATION", distanceKm);
                this.activity.submitPostcode(String.format("%.1f", new Object[]{Float.valueOf(distanceKm)}));
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
            alertDialogBuilder.setMessage(R.string.postcode_out_of_range);
            alertDialogBuilder.setPositiveButton(this.activity.getString(android.R.string.ok), new NoOpDialogListener(11));
            alertDialogBuilder.setIcon(android.R.mipmap.sym_def_app_icon);
            alertDialogBuilder.show();
        } else if (resultCode == 2) {
            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this.activity);
            alertDialogBuilder2.setMessage(R.string.postcode_not_found);
            alertDialogBuilder2.setPositiveButton(this.activity.getString(android.R.string.ok), new NoOpDialogListener(13));
            alertDialogBuilder2.setIcon(android.R.mipmap.sym_def_app_icon);
            alertDialogBuilder2.show();
        } else {
            AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(this.activity);
            alertDialogBuilder3.setTitle(postcodeActivity.getString(R.string.title_activity_dialog_error_title));
            alertDialogBuilder3.setMessage(postcodeActivity.getString(R.string.generalerror));
            // The retry button uses ConfirmDialogClickListener kind 4, bound to the activity.
            alertDialogBuilder3.setPositiveButton(postcodeActivity.getString(R.string.retry), new ConfirmDialogClickListener(4, postcodeActivity));
            alertDialogBuilder3.setOnCancelListener(new NoOpDialogListener(10));
            alertDialogBuilder3.setIcon(android.R.mipmap.sym_def_app_icon);
            alertDialogBuilder3.show();
        }
    }
}
