/*
 * Routes taps on the welcome screen by the action code given at construction. Code 0 loads
 * promotions, codes 1 and 2 start a delivery or non-delivery order, and any other code opens
 * BookTableActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.BookTableActivity;
import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {

    public final WelcomeActivity activity;
    public final int action;

    public WelcomeClickListener(WelcomeActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WelcomeActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.loadPromotions();
                break;
            }
            case 1: {
                MyOrders application = activity.myOrdersApp;

                // Both order flags are stored before loadMerchant runs. Code 2 differs only in
                // storing false for delivery.
                AppPreferences.put(application, "ORDER_IS_BEAT_THE_QUEUE", false);
                AppPreferences.put(application, "ORDER_REQUIRES_DELIVERY", true);

                activity.loadMerchant(false);
                break;
            }
            case 2: {
                MyOrders application = activity.myOrdersApp;

                AppPreferences.put(application, "ORDER_IS_BEAT_THE_QUEUE", false);
                AppPreferences.put(application, "ORDER_REQUIRES_DELIVERY", false);

                activity.loadMerchant(false);
                break;
            }
            default: {
                // Every code other than 0, 1 and 2 opens table booking.
                activity.startActivity(new Intent(activity, BookTableActivity.class));
                break;
            }
        }
    }
}
