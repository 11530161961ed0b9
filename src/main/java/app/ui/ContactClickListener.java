/*
 * Handles taps on the contact links of the opening-hours screen. The action code given at
 * construction picks the behaviour. Code 0 opens the dialer with the merchant phone string
 * resource filled in. Any other code opens a fixed policy page in a browser.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.R;

public final class ContactClickListener implements View.OnClickListener {
    public final OpeningHoursFragment fragment;
    public final int action;

    public ContactClickListener(OpeningHoursFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Fragment fragment = this.fragment;
                // With the tel: scheme, ACTION_DIAL shows the number in the dialer but does not
                // place the call.
                Intent toIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.getString(R.string.merchant_phone)));
                fragment.getActivity().startActivity(toIntent);
                break;
            }
            // Every non-zero code lands here. OpeningHoursFragment wires code 1 to its
            // privacy-policy text.
            default: {
                Fragment fragment = this.fragment;
                MyOrders application = (MyOrders) fragment.getActivity().getApplicationContext();
                final String termsUrl = "https://takeaway.example/policies/abc123";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl));
                fragment.startActivity(browserIntent);
                break;
            }
        }
    }
}
