/*
 * Shows a customer's loyalty progress from the fragment arguments. A loaded Loyalty fills an
 * animated progress ring and a description, a failure flag shows the failed layout, and otherwise
 * the loading layout stays as inflated. The arguments bundle is read in onCreateView, so it has to
 * be set before the view is created. Each of the three clickable views gets a LoyaltyClickListener
 * with its own index, from 0 to 2.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.CircleProgressView;

import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.models.Loyalty.Loyalty;

public class LoyaltyFragment extends Fragment {

    public LoyaltyListener listener;

    public Loyalty loyalty;

    public RelativeLayout loadedLayout;
    public LinearLayout loadingLayout;
    public LinearLayout failedLayout;

    public CircleProgressView loyaltyProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty, container, false);

        loadedLayout = (RelativeLayout)rootView.findViewById(R.id.layout_loaded);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.layout_loading);
        failedLayout = (LinearLayout)rootView.findViewById(R.id.layout_failed);

        // Loyalty progress
        loyaltyProgress = (CircleProgressView)rootView.findViewById(R.id.progress_loyalty);

        TextView loyaltyDescription = (TextView)rootView.findViewById(R.id.loyalty_description);
        final Button buttonOne = (Button)rootView.findViewById(R.id.button_one);
        buttonOne.setOnClickListener(new LoyaltyClickListener(this, 0));
        final Button buttonTwo = (Button)rootView.findViewById(R.id.button_two);
        buttonTwo.setOnClickListener(new LoyaltyClickListener(this, 1));
        final TextView buttonText = (TextView)rootView.findViewById(R.id.button_text);
        buttonText.setOnClickListener(new LoyaltyClickListener(this, 2));

        Bundle args = getArguments();

        boolean loyaltyLoaded = args.getBoolean("loyaltyLoaded", false);
        boolean loyaltyFailed = args.getBoolean("loyaltyFailed", false);
        loyalty = args.getParcelable("loyalty");

        // Needs both the loaded flag and a non-null loyalty; a loaded flag with no loyalty leaves
        // the loading layout showing unless the failed flag is also set.
        if(loyaltyLoaded && loyalty != null) {
            int balance = loyalty.customerLoyalty().balance();
            int max = loyalty.scheme().maxLoyaltyPoints();
            // Turns the balance into a rounded percentage of the scheme maximum; for example, 3 of
            // 8 points gives 37.5, shown as 38, and the ring animates from 0 to it over 2000 ms.
            int percentage = Math.round(((float)balance / (float)max) * 100f);

            loyaltyProgress.setValueAnimated(0f, percentage, 2000);

            if(balance == 0) {
                loyaltyDescription.setText(getString(R.string.loyalty_description_0));
            } else if(balance == max) {
                loyaltyDescription.setText(loyalty.scheme().redemptionText());
                buttonOne.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.VISIBLE);
            } else {
                // For example, a balance of 7 of 8 leaves 1, which picks the singular "order".
                int ordersRemaining = max - balance;
                String ordersOrOrder = ordersRemaining == 1 ? "order" : "orders";
                String descriptionText = getString(R.string.loyalty_description,
                        ordersRemaining,
                        ordersOrOrder);
                loyaltyDescription.setText(descriptionText);
            }

            loadingLayout.setVisibility(View.GONE);
            loadedLayout.setVisibility(View.VISIBLE);
        } else if(loyaltyFailed) {
            loadingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
