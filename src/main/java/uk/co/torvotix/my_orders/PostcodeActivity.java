/*
 * Collects a delivery postcode and moves the customer on to ordering, prefilling the field from
 * the first stored DeliveryAddressRecord. submitPostcode first adjusts DELIVERY_PRICE in
 * AppPreferences from per-tier postcode prefixes or distance limits. It then stores the address
 * under the current postcode in Realm and starts either FulfilmentTimeActivity or
 * MenuCategoriesActivity, depending on whether the FulfilmentSlots basket reports itself
 * orderable. The postcode field must be set before submitPostcode runs.
 */
package uk.co.torvotix.my_orders;

import app.ui.ClickDispatcher;
import app.ui.FulfilmentSlots;
import app.ui.LocationResultReceiver;

import records.DeliveryAddressRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.models.Merchant.VariableDeliveryPrice;

public class PostcodeActivity extends AppCompatActivity {

    /**
     * Built from the application in onCreate; its isOrderable answer chooses the screen that
     * submitPostcode opens.
     */
    public FulfilmentSlots basket;
    public static final int NO_VALUE = 0;
    public EditText postcodeField;
    public String postcode;
    public MyOrders app;
    public LocationResultReceiver locationObserver;
    public ProgressDialog progressDialog;


    public final void submitPostcode(String address) {
        // Work out delivery price from local delivery price tiers, if available.
        BigDecimal currentDeliveryPrice;
        BigDecimal potentialDeliveryPrice;
        // Pricing is skipped entirely for a null address, leaving DELIVERY_PRICE as it was,
        // although the Realm record is still written.
        if (address != null) {
            List<VariableDeliveryPrice> orderValueDeliveryPricesVar = (List<VariableDeliveryPrice>)AppPreferences.get(app,"VARIABLE_DELIVERY_PRICES_BY_ORDER_VALUE");
            if (orderValueDeliveryPricesVar != null) {
                // Tiers refine the price already stored, which is the starting value that every
                // comparison below is made against.
                currentDeliveryPrice = (BigDecimal)AppPreferences.get(app,"DELIVERY_PRICE");
                for (VariableDeliveryPrice orderValueDeliveryPriceVar : orderValueDeliveryPricesVar) {
                    String validPostCodes = orderValueDeliveryPriceVar.getPostcodes();
                    float validDistance = orderValueDeliveryPriceVar.getDistance();
                    potentialDeliveryPrice = orderValueDeliveryPriceVar.getPrice();
                    // A postcode tier sets the price whenever the postcode field starts with one
                    // of its prefixes, even if that price is higher. A later matching tier
                    // overrides an earlier one.
                    if(validPostCodes != null) {
                        // A matching postcode prefix sets the price for this tier.
                        List<String> validPostCodesArr = Arrays.asList(validPostCodes.split(""));
                        for(String validPostCode : validPostCodesArr) {
                            if (postcode.startsWith(validPostCode)) {
                                currentDeliveryPrice = potentialDeliveryPrice;
                                break;
                            }
                        }
                    } else if(0 != validDistance) {
                        // DISTANCE_TO_DELIVERY_LOCATION must already be stored, since the value is
                        // unboxed without a null check.
                        float clientDistanceFromRestaurant = (float)AppPreferences.get(app, "DISTANCE_TO_DELIVERY_LOCATION");
                        if(clientDistanceFromRestaurant < validDistance) {
                            // BigDecimal.compareTo returns -1 only when the tier price is lower,
                            // so distance tiers can only reduce the price. For example, with the
                            // current price at 3.50, a client 3.2 away and a 5.0 tier at 2.00, the
                            // price becomes 2.00.
                            if(potentialDeliveryPrice.compareTo(currentDeliveryPrice) == -1) {
                                potentialDeliveryPrice.toString();
                                currentDeliveryPrice = potentialDeliveryPrice;
                            }
                        }
                    }
                }
                Objects.toString(currentDeliveryPrice);
                AppPreferences.put(app, "DELIVERY_PRICE", currentDeliveryPrice);
            }
        }

        Realm db = Realm.getDefaultInstance();
        // Only the first stored record is considered, so one saved delivery address is kept at a
        // time.
        DeliveryAddressRecord customerDeliveryAddress = db.where(DeliveryAddressRecord.class).findFirst();

        if(null != customerDeliveryAddress) {
            // When the postcode is unchanged, the stored record and its address are left as they
            // are, even if the address argument differs.
            if (!customerDeliveryAddress.getPostcode().equals(postcode)) {
                // The customer has entered a new postcode so replace it.
                db.beginTransaction();
                // The old record is deleted in a transaction that is committed first, then a new
                // one is created with the postcode as its primary key and the given address.
                customerDeliveryAddress.deleteFromRealm();
                db.commitTransaction();

                db.beginTransaction();
                DeliveryAddressRecord deliveryAddress = db.createObject(DeliveryAddressRecord.class, postcode);
                deliveryAddress.setAddress(address);
                db.commitTransaction();
            }
        } else {
            db.beginTransaction();
            DeliveryAddressRecord deliveryAddress = db.createObject(DeliveryAddressRecord.class, postcode);
            deliveryAddress.setAddress(address);
            db.commitTransaction();
        }
        db.close();

        final Intent intent;
        // An orderable basket goes straight to choosing a fulfilment time; otherwise the menu
        // opens with the loyalty free-item extra set to false.
        if (basket.isOrderable()) {
            intent = new Intent(this, FulfilmentTimeActivity.class);
        } else {
            intent = new Intent(this, MenuCategoriesActivity.class);
            intent.putExtra("loyaltyRedemptionFreeItem", false);
        }

        this.startActivity(intent);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcode);

        // The cast relies on the application being MyOrders, which the pricing and Realm code read
        // their settings through.
        this.app = (MyOrders)getApplicationContext();
        this.basket = new FulfilmentSlots(this.app);
        this.locationObserver = new LocationResultReceiver(this, new Handler());

        this.postcodeField = (EditText) findViewById(R.id.postcodeField);

        // Prefills the field from the saved record, so a returning customer sees the postcode they
        // used last.
        Realm db = Realm.getDefaultInstance();
        DeliveryAddressRecord customerDeliveryAddress = db.where(DeliveryAddressRecord.class).findFirst();

        if(null != customerDeliveryAddress) {
            this.postcodeField.setText(customerDeliveryAddress.getPostcode());
        }
        db.close();

        Button checkoutBtn = (Button) findViewById(R.id.checkoutBtn);
        checkoutBtn.setOnClickListener(new ClickDispatcher(11, this));
    }
}
