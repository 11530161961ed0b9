/*
 * Runs the loyalty tab. A first creation puts up an empty card fragment and asks for the
 * customer's card. The answer arrives through onResponse or onFailure, and each builds an argument
 * bundle for a fresh LoyaltyFragment through showLoyalty. The card fragment's listener is the host
 * activity, set as each child attaches.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.session.SessionWrapper;

import io.realm.Realm;

import records.CustomerRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.models.Loyalty.Loyalty;
import uk.co.torvotix.my_orders.models.Loyalty.LoyaltyRequest;

/**
 * The welcome screen's loyalty tab (tab 1). It asks the shop for the stored customer's loyalty
 * card and shows it in a LoyaltyFragment: loading until the answer comes, then the card, or the
 * failure with its retry.
 */
public class DeliveryFragment extends PageChangeListener implements Callback<Loyalty> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A recreated tab gets its card fragment back from the saved state.
        if (savedInstanceState == null) {
            // An empty bundle sets neither the loaded nor the failed flag, which is the card's
            // state before any answer.
            showLoyalty(new Bundle());
            WelcomeActivity activity = (WelcomeActivity) getActivity();
            CustomerRecord record = Realm.getDefaultInstance().where(CustomerRecord.class).findFirst();
            // With no stored customer the token is null and the request goes out without one.
            String accountSecretToken = record == null ? null : record.getAccountSecretToken();
            // The welcome screen's loyalty callback keeps the redemption minimum, then hands the answer here.
            activity.apiClient.getLoyaltyAPI().getLoyalty(new LoyaltyRequest(accountSecretToken)).enqueue(new SessionWrapper(activity));
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // The host activity must implement LoyaltyListener, otherwise the cast throws when the
        // card attaches.
        if (childFragment instanceof LoyaltyFragment) {
            ((LoyaltyFragment) childFragment).listener = (LoyaltyListener) getActivity();
        }
    }

    @Override
    public void onResponse(Call<Loyalty> call, Response<Loyalty> response) {
        Bundle args = new Bundle();
        // A successful status with an empty body counts as a failure, as does any error status
        // such as 404.
        if (response.isSuccessful() && response.body() != null) {
            args.putBoolean("loyaltyLoaded", true);
            args.putParcelable("loyalty", response.body());
        } else {
            args.putBoolean("loyaltyFailed", true);
        }
        showLoyalty(args);
    }

    @Override
    public void onFailure(Call<Loyalty> call, Throwable error) {
        Bundle args = new Bundle();
        args.putBoolean("loyaltyFailed", true);
        // Network errors end on the same failed card as a bad status.
        showLoyalty(args);
    }

    /** Shows the card with these arguments, unless the tab has been closed meanwhile. */
    public final void showLoyalty(Bundle args) {
        // Answers can arrive after the fragment has been removed, and getChildFragmentManager
        // throws on a detached fragment.
        if (!isAdded()) {
            return;
        }
        LoyaltyFragment loyaltyFragment = new LoyaltyFragment();
        loyaltyFragment.setArguments(args);
        // replace drops the earlier card, so only one is shown; allowing state loss lets an answer
        // that comes after the activity saved its state still show its card.
        getChildFragmentManager().beginTransaction().replace(R.id.loyalty_container, loyaltyFragment).commitAllowingStateLoss();
    }
}
