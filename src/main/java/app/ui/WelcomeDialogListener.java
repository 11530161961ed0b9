/*
 * Handles a button of a welcome-screen dialog. Code 0 reloads the merchant with
 * loadMerchant(false), and any other code calls openNextScreen. The button index passed to onClick
 * is ignored; only the code fixed at construction decides what happens.
 */
package app.ui;

import android.content.DialogInterface;

import uk.co.torvotix.my_orders.WelcomeActivity;

public final class WelcomeDialogListener implements DialogInterface.OnClickListener {

    public final WelcomeActivity activity;
    public final int action;

    public WelcomeDialogListener(WelcomeActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WelcomeActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.loadMerchant(false);
                break;
            }
            default:
                activity.openNextScreen();
                break;
        }
    }
}
