package uk.co.torvotix.my_orders;

import app.ui.ClickDispatcher;

import records.DeliveryAddressRecord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Aim: To display the delivery address saved in the database.
 */

public class AddressActivity extends BaseActivity {

    //Variables
    public TextView addressLine1View;
    public TextView addressLine2View;
    public TextView addressLine3View;
    /**
     * Raw lists, but putParcelableArrayList below requires every element to be Parcelable.
     */
    public ArrayList orderItems;
    public ArrayList discounts;
    public String orderTotalAmount;
    public String orderDeliveryAmount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the layout
        setContentView(R.layout.activity_address);

        //Check which data is available to us
        if (savedInstanceState != null) {
            //Restore the saved state
            orderTotalAmount = savedInstanceState.getString("orderTotalAmount");
            // Keys must match those written in onSaveInstanceState; an absent key yields null.
            orderDeliveryAmount = savedInstanceState.getString("orderDeliveryAmount");
            orderItems = savedInstanceState.getParcelableArrayList("orderItems");
            discounts = savedInstanceState.getParcelableArrayList("discounts");
        } else {
            //This is the first pass - we have an intent
            Intent orderIntent = getIntent();
            //Populate the fields
            orderTotalAmount = orderIntent.getExtras().getString("orderTotalAmount");
            // The launching intent must carry extras, since getExtras() is dereferenced without a
            // check.
            orderDeliveryAmount = orderIntent.getExtras().getString("orderDeliveryAmount");
            orderItems = orderIntent.getParcelableArrayListExtra("orderItems");
            discounts = orderIntent.getParcelableArrayListExtra("discounts");
        }


        //Set the location name header
        TextView locationNameView = (TextView) findViewById(R.id.address_location_name);
        // The record is used without a null check, so one must be stored before this screen opens;
        // it is read again on every creation.
        Realm db = Realm.getDefaultInstance();
        DeliveryAddressRecord deliveryAddressRecord = db.where(DeliveryAddressRecord.class).findFirst();
        locationNameView.setText(deliveryAddressRecord.getLocationName());

        //Get the address line views
        addressLine1View = (TextView) findViewById(R.id.address_line1);
        addressLine2View = (TextView) findViewById(R.id.address_line2);
        addressLine3View = (TextView) findViewById(R.id.address_postcode);

        //Get the address line data
        String fieldDta;

        //Address Line 1
        fieldDta = deliveryAddressRecord.getAddressLine1();
        // A null or empty line leaves the view with its layout text.
        if (fieldDta != null && !fieldDta.isEmpty())
            addressLine1View.setText(fieldDta);

        //Address Line 2
        fieldDta = deliveryAddressRecord.getAddressLine2();
        if (fieldDta != null && !fieldDta.isEmpty())
            addressLine2View.setText(fieldDta);

        //Address Line 3
        fieldDta = deliveryAddressRecord.getAddressLine3();
        if (fieldDta != null && !fieldDta.isEmpty())
            addressLine3View.setText(fieldDta);
        db.close();

        //Set the listener for the continue button
        Button continueButton = (Button) findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new ClickDispatcher(0, this));
    }

    /**
     * Aim: Save data to accommodate screen rotation.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

        // Only order data is saved; the address comes back from the stored record when onCreate
        // runs again.
        super.onSaveInstanceState(savedInstanceState);
        //Save the order items to the bundle
        savedInstanceState.putParcelableArrayList("orderItems", orderItems);
        //Save the discounted items to the bundle
        savedInstanceState.putParcelableArrayList("discounts", discounts);
        //Save the total order amount to the bundle
        savedInstanceState.putString("orderTotalAmount", orderTotalAmount);
        //Save the order delivery amount to the bundle
        savedInstanceState.putString("orderDeliveryAmount", orderDeliveryAmount);

    }
}
