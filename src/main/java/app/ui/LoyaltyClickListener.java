/*
 * Handles taps on the loyalty screen, with the action code given at construction picking the
 * behaviour. Code 0 builds and shows a progress dialog from the fragment's loyalty data. Code 1
 * asks WelcomeActivity to load the merchant. Code 2 hides the failure layout, shows the loading
 * layout and requests the loyalty data again with the stored customer token. Any other code opens
 * a fixed loyalty policy page. The dialog's earn-more button reuses this class with code 3, which
 * lands in that browser branch.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import at.grabner.circleprogress.CircleProgressView;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionWrapper;

import records.CustomerRecord;

import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.models.Loyalty.LoyaltyRequest;

public final class LoyaltyClickListener implements View.OnClickListener {

    public final int action;
    public final LoyaltyFragment fragment;

    public LoyaltyClickListener(LoyaltyFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                LoyaltyFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                ViewGroup viewGroup = (ViewGroup) fragment.getActivity().findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_loyalty_progress, viewGroup, false);
                // The view is set before create(), so the dialog is built with it.
                builder.setView(dialogView);
                Dialog dialog = builder.create();

                Window window = dialog.getWindow();
                Objects.requireNonNull(window);
                // Clearing the window background leaves only the inflated layout visible around
                // the dialog content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                CircleProgressView circleProgressView = (CircleProgressView) dialogView.findViewById(R.id.circleView);
                Button earnMoreButton = (Button) dialogView.findViewById(R.id.earnMoreButton);
                earnMoreButton.setOnClickListener(new LoyaltyClickListener(fragment, 3));
                Button okButton = (Button) dialogView.findViewById(R.id.okButton);
                okButton.setOnClickListener(new ClickDispatcher(12, dialog));

                TextView emailTextView = (TextView) dialogView.findViewById(R.id.emailTextView);
                TextView textView2 = (TextView) dialogView.findViewById(R.id.textView2);

                String str = "order";
                int balance = fragment.loyalty.customerLoyalty().balance();
                int loyaltyPoints = fragment.loyalty.scheme().maxLoyaltyPoints();
                // Example: with a maximum of 10 points and a balance of 9, progress is round(0.9 ×
                // 100) = 90 and 1 order remains, so the word stays "order". A balance of 7 gives
                // 70, 3 and "orders". A maximum of 0 does not throw, because float division gives
                // NaN or infinity, which round to 0 or Integer.MAX_VALUE.
                int progress = Math.round(((float) balance / (float) loyaltyPoints) * 100.0f);
                int subtractedOrders = loyaltyPoints - balance;
                if (subtractedOrders == 1) {
                    str = str + "";
                } else {
                    str = str + "s";
                }

                circleProgressView.setValue(progress);

                // A zero balance shows the first-use title. Otherwise the title is formatted with
                // the remaining count and the singular or plural word.
                if (balance == 0) {
                    emailTextView.setText(fragment.getString(R.string.loyalty_title_first_use));
                } else {
                    emailTextView.setText(fragment.getString(R.string.loyalty_title_call_to_action, subtractedOrders, str));
                }

                String qualifyingOrder = fragment.loyalty.scheme().qualifyingOrderValue();
                // The qualifying value text must parse as a number, or the tap ends here before
                // the dialog shows. For example, "10" is shown as "10.00".
                Float qualifyingValue = Float.parseFloat(qualifyingOrder);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);

                textView2.setText(fragment.getString(R.string.loyalty_subtitle_call_to_action, decimalFormat.format(qualifyingValue)));
                dialog.show();

                break;
            }
            case 1: {
                WelcomeCallback callback = this.fragment.listener;
                // Acts only while the fragment has a listener, which is cast to WelcomeActivity.
                if (callback != null)
                    ((WelcomeActivity) callback).loadMerchant(true);
                break;
            }
            case 2: {
                if (this.fragment.listener != null) {
                    LoyaltyFragment fragment = this.fragment;
                    fragment.failedLayout.setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    WelcomeCallback callback = fragment.listener;
                    WelcomeActivity activity = (WelcomeActivity) callback;
                    Realm realm = Realm.getDefaultInstance();
                    CustomerRecord record = realm.where(CustomerRecord.class).findFirst();
                    // The token is copied out before realm.close, because a managed Realm object
                    // can't be read once its instance is closed. With no customer record, the
                    // request carries a null token.
                    String accountSecretToken = record == null ? null : record.getAccountSecretToken();
                    realm.close();
                    LoyaltyRequest loyaltyRequest = new LoyaltyRequest(accountSecretToken);
                    // The call runs asynchronously, and its result goes to a SessionWrapper built
                    // on the activity.
                    activity.apiClient.getLoyaltyAPI().getLoyalty(loyaltyRequest).enqueue(new SessionWrapper(activity));
                }
                break;
            }
            default: {
                LoyaltyFragment fragment = this.fragment;
                MyOrders application = (MyOrders) fragment.getActivity().getApplicationContext();
                Uri uri = Uri.parse("https://takeaway.example/policies/loyalty/abc123");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.startActivity(browserIntent);
                break;
            }
        }
    }

}
