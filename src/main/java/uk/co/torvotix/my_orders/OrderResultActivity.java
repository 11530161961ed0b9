/*
 * Shows the outcome of a submitted order, built from intent extras or from saved state after
 * recreation. On success it shows the order reference in green and either the delivery address or
 * the merchant's collection address. It adds a fulfilment estimate taken from the stored time, the
 * beat-the-queue wait or the per-day wait, then deletes every basket record from Realm. On failure
 * it hides everything except the heading and the error text. It reads the seven-entry per-day
 * lists that MyOrders seeds and indexes them by today's day, and it blocks the back button once
 * the order has succeeded.
 */
package uk.co.torvotix.my_orders;

import app.ui.ClickDispatcher;

import basket.BasketExtraChoice;
import basket.BasketItem;
import basket.BasketOptionChoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prefs.AppPreferences;

public class OrderResultActivity extends AppCompatActivity {

    public String customerEmail;
    public boolean orderSuccessful;
    public String orderReference;
    public String customerDeliveryAddress;
    public String fulfilmentTime;
    public String error;

    /**
     * Once the order has succeeded, back does nothing, so the user cannot return to the checkout
     * that submitted it. A failed order can still go back.
     */
    @Override
    public final void onBackPressed() {
        if(!orderSuccessful)
            super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_result);

        // Works only because the manifest's Application is MyOrders; the cast fails otherwise.
        MyOrders app = (MyOrders) getApplicationContext();

        Intent intent;

        // Compare the current time with today's opening / closing times.
        Calendar now = Calendar.getInstance();
        // Calendar.SUNDAY is 1, so subtracting 1 gives 0..6 with Sunday as 0, matching the per-day
        // lists. For example, a Wednesday (4) reads index 3.
        int day = now.get(Calendar.DAY_OF_WEEK) - 1;

        // These lists must already be in AppPreferences from MyOrders.onCreate, because get(day)
        // is called on them with no null check. A "closed" day yields a null Date, which the
        // checks below guard against.
        List<Date> allLunchOpeningDates = (List<Date>) AppPreferences.get(app, "LUNCH_OPENING_HOURS");
        List<Date> allLunchClosingDates = (List<Date>) AppPreferences.get(app, "LUNCH_CLOSING_HOURS");
        List<Date> allDinnerOpeningDates = (List<Date>) AppPreferences.get(app, "DINNER_OPENING_HOURS");
        List<Date> allDinnerClosingDates = (List<Date>) AppPreferences.get(app, "DINNER_CLOSING_HOURS");
        Date lunchOpeningDate = allLunchOpeningDates.get(day);
        Date lunchClosingDate = allLunchClosingDates.get(day);
        Date dinnerOpeningDate = allDinnerOpeningDates.get(day);
        Date dinnerClosingDate = allDinnerClosingDates.get(day);

        // Fetch estimated wait times for this day.
        List<Integer> estimatedCollectionWaitTimes = (List<Integer>) AppPreferences.get(app,"COLLECTION_FULFILMENT_TIMES_MINS");
        // Unboxing into int needs a non-null entry, which the fixed seven-value lists stored on
        // each start provide.
        int estimatedCollectionTime = estimatedCollectionWaitTimes.get(day);
        List<Integer> estimatedDeliveryWaitTimes = (List<Integer>) AppPreferences.get(app,"DELIVERY_FULFILMENT_TIMES_MINS");
        int estimatedDeliveryTime = estimatedDeliveryWaitTimes.get(day);

        boolean isClosed = (boolean) AppPreferences.get(app, "MERCHANT_IS_CLOSED");

        if (!isClosed) {
            Calendar openTime = Calendar.getInstance();
            if(null != lunchOpeningDate)
                openTime.setTime(lunchOpeningDate);
            Calendar closeTime = Calendar.getInstance();
            if(null != lunchClosingDate)
                closeTime.setTime(lunchClosingDate);
            Calendar openTimeEve = Calendar.getInstance();
            if(null != dinnerOpeningDate)
                openTimeEve.setTime(dinnerOpeningDate);
            Calendar closeTimeEve = Calendar.getInstance();
            if(null != dinnerClosingDate)
                closeTimeEve.setTime(dinnerClosingDate);
            long currentTime = now.getTimeInMillis();

            if (!(lunchOpeningDate != null && lunchClosingDate != null && currentTime >= openTime.getTimeInMillis() && currentTime < closeTime.getTimeInMillis())) {
                if (!(dinnerOpeningDate != null && dinnerClosingDate != null && currentTime >= openTimeEve.getTimeInMillis() && currentTime < closeTimeEve.getTimeInMillis())) {

                }
            }
        }

        // If we are being reloaded from a previous state re-use that state.
        if (savedInstanceState != null) {
            // Restoring from the bundle takes priority over the intent, so the screen redraws the
            // same result after a configuration change.
            this.orderSuccessful = savedInstanceState.getBoolean("orderSuccessful");
            this.customerEmail = savedInstanceState.getString("customerEmail");
            this.orderReference = savedInstanceState.getString("orderReference");
            this.customerDeliveryAddress = savedInstanceState.getString("customerDeliveryAddress");
            this.fulfilmentTime = savedInstanceState.getString("fulfilmentTime");
            this.error = savedInstanceState.getString("error");
        } else {
            // The launching intent must carry extras; a missing boolean defaults to false and
            // shows the failure layout.
            intent = getIntent();
            this.customerEmail = intent.getExtras().getString("customerEmail");
            this.orderSuccessful = intent.getExtras().getBoolean("orderSuccessful");
            this.orderReference = intent.getExtras().getString("orderReference");
            this.customerDeliveryAddress = intent.getExtras().getString("customerDeliveryAddress");
            this.fulfilmentTime = intent.getExtras().getString("fulfilmentTime");
            this.error = intent.getExtras().getString("error");
        }

        final TextView heading = (TextView) findViewById(R.id.heading);
        final TextView accurateTimeText = (TextView) findViewById(R.id.fulfilmentTime);
        final TextView explanation = (TextView) findViewById(R.id.explanation);
        final TextView orderReferenceText = (TextView) findViewById(R.id.orderReference);
        final TextView deliveryAddressTitle = (TextView) findViewById(R.id.deliveryTitle);
        final TextView collectionAddressTitle = (TextView) findViewById(R.id.collectionTitle);
        final TextView deliveryAddress = (TextView) findViewById(R.id.deliveryAddress);
        final TextView estimatedTimeText = (TextView) findViewById(R.id.estimatedTime);

        Button buttonProceed = (Button) findViewById(R.id.ok);
        buttonProceed.setOnClickListener(new ClickDispatcher(10, this));

        if(orderSuccessful) {

            setTitle(getString(R.string.order_is_in_title));
            heading.setText(getString(R.string.order_is_in_subtitle));
            explanation.setText(Html.fromHtml(getString(R.string.order_is_in_explanation, getString(R.string.merchant_name), this.customerEmail)));
            // The reference is spanned from its end: the colour covers the last
            // orderReference.length() characters. For example, "Your order reference is AB12" is
            // 28 characters long, so the green span runs from 24 to 28. This only lines up if the
            // formatted string ends with the reference.
            final Spanned refDescription = Html.fromHtml(getString(R.string.order_is_in_order_reference, this.orderReference));
            final SpannableString orderRefSpan = new SpannableString(refDescription);
            final int orderColor = getResources().getColor(R.color.green);
            orderRefSpan.setSpan(new ForegroundColorSpan(orderColor), orderRefSpan.length() - this.orderReference.length(), orderRefSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderReferenceText.setText(orderRefSpan);

            // This choice comes from ORDER_REQUIRES_DELIVERY in AppPreferences, not from the
            // extras, so it reflects whatever was stored when this screen opened.
            if(app.isDeliveryOrder()) {
                deliveryAddressTitle.setVisibility(View.VISIBLE);
                collectionAddressTitle.setVisibility(View.GONE);


                deliveryAddress.setText(this.customerDeliveryAddress);
                // A stored FULFILMENT_TIME gives an exact clock time formatted per the device's
                // 12/24-hour setting. Without one, the text falls back to the per-day wait in
                // minutes.
                Date estimatedDeliveryTimeDate = app.getFulfilmentTime();
                if (null != estimatedDeliveryTimeDate) {
                    accurateTimeText.setText("Your estimated delivery time is " + app.formatTime(estimatedDeliveryTimeDate));
                } else {
                    // isDeliveryOrder has just returned true in this branch, so the ternary
                    // selects estimatedDeliveryTime, for example 40 minutes.
                    String estimatedWaitTimeText = "The current wait for delivery orders is " +
                            (app.isDeliveryOrder() ? estimatedDeliveryTime : estimatedCollectionTime) + " minutes, but this can change quickly during busy periods.\n\n" +
                            "Once your order has been accepted you'll receive an order confirmation email with an estimated delivery time.";
                    accurateTimeText.setText(estimatedWaitTimeText);
                }

            } else {
                deliveryAddressTitle.setVisibility(View.GONE);
                collectionAddressTitle.setVisibility(View.VISIBLE);

                String merchantAddress = getString(R.string.merchant_name) + ", " + getString(R.string.merchant_postcode);

                deliveryAddress.setText(merchantAddress);

                // A missing ORDER_IS_BEAT_THE_QUEUE is treated as false.
                Boolean isBeatTheQueueOrder = (Boolean)AppPreferences.get(app,"ORDER_IS_BEAT_THE_QUEUE");
                if(null==isBeatTheQueueOrder){
                    isBeatTheQueueOrder = false;
                }

                // Beat-the-queue collections skip the clock time entirely and quote
                // BEAT_THE_QUEUE_FULFILMENT_TIME as a number of minutes.
                if (isBeatTheQueueOrder) {
                    String estimatedWaitTimeText = "Once your order has been accepted, please allow " + app.getBeatTheQueueFulfilmentTime() + " minutes for your order to be prepared.";
                    accurateTimeText.setText(estimatedWaitTimeText);
                }
                else {
                    Date estimatedCollectionTimeDate = app.getFulfilmentTime();
                    if (null != estimatedCollectionTimeDate) {
                        accurateTimeText.setText("Your estimated collection time is " + app.formatTime(estimatedCollectionTimeDate));
                    } else {
                        String estimatedWaitTimeText = "The current wait for collection orders is " +
                                (app.isDeliveryOrder() ? estimatedDeliveryTime : estimatedCollectionTime) + " minutes, but this can change quickly during busy periods.\n\n" +
                                "Once your order has been accepted you'll receive an order confirmation email with an estimated collection time.";
                        accurateTimeText.setText(estimatedWaitTimeText);
                    }
                }

            }

            // The estimate view is made visible in both success branches, whichever text was set.
            accurateTimeText.setVisibility(View.VISIBLE);

            // Empty the current basket.
            Realm db = Realm.getDefaultInstance();
            // The basket is emptied only after a successful order, so a rejected order leaves it
            // in place.
            RealmResults<BasketItem> basketItems = db.where(BasketItem.class).findAll();
            RealmResults<BasketOptionChoice> basketOptionChoices = db.where(BasketOptionChoice.class).findAll();
            RealmResults<BasketExtraChoice> basketExtraChoices = db.where(BasketExtraChoice.class).findAll();
            db.beginTransaction();
            // All three record types are deleted inside one transaction, so the basket is never
            // left partly cleared if the commit is reached.
            basketOptionChoices.deleteAllFromRealm();
            basketExtraChoices.deleteAllFromRealm();
            basketItems.deleteAllFromRealm();
            db.commitTransaction();
            db.close();
        } else {
            // The proceed button is hidden too, so back, which is allowed while orderSuccessful is
            // false, is the way off this screen.
            setTitle(getString(R.string.order_not_accepted_title));
            explanation.setVisibility(View.GONE);
            buttonProceed.setVisibility(View.GONE);
            deliveryAddress.setVisibility(View.GONE);
            orderReferenceText.setVisibility(View.GONE);
            deliveryAddressTitle.setVisibility(View.GONE);
            collectionAddressTitle.setVisibility(View.GONE);
            accurateTimeText.setVisibility(View.GONE);

            heading.setText(getString(R.string.order_not_accepted_subtitle));
            // The error string comes unchanged from the extras or the saved state and may be null,
            // which shows an empty view.
            estimatedTimeText.setText(error);
            estimatedTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves all six fields under the same keys that onCreate restores from.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save state in case it doesn't persist.
        outState.putString("customerEmail", this.customerEmail);
        outState.putBoolean("orderSuccessful", this.orderSuccessful);
        outState.putString("orderReference", this.orderReference);
        outState.putString("customerDeliveryAddress", this.customerDeliveryAddress);
        outState.putString("fulfilmentTime", this.fulfilmentTime);
        outState.putString("error", this.error);
    }

}
