/*
 * Handles the welcome screen's promotions answer. A good answer sets a new pager adapter on the
 * activity and raises its pendingRefresh flag. A bad status or a network error hides the
 * promotions layout and shows the loading layout. target must be the WelcomeActivity.
 */
package callbacks;

import android.view.View;

import app.ui.WelcomePageAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.models.Merchant.Promotions;

/**
 * Callback of the welcome screen's promotions request (kind 9, target the WelcomeActivity). The
 * promotions fill the pager and its arrows start to act; a failed request swaps the pager for the
 * retry text.
 */
public final class PromotionsCallback implements Callback<Promotions> {

    public final int kind;
    public final Object target;
    public final Object owner;
    public boolean running;

    public PromotionsCallback(int kind, Object target, Object owner, boolean running) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.running = running;
    }

    @Override
    public void onResponse(Call<Promotions> call, Response<Promotions> response) {
        WelcomeActivity activity = (WelcomeActivity) target;
        // A bad status or empty body takes the failure path with a null error, which onFailure
        // never reads.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, null);
            return;
        }
        Promotions promotions = response.body();
        // A null promotions list shows as no pages, since the adapter replaces it with an empty
        // list.
        activity.viewPager.setAdapter(new WelcomePageAdapter(activity, promotions.getPromotions()));
        activity.pendingRefresh = true;
    }

    @Override
    public void onFailure(Call<Promotions> call, Throwable error) {
        WelcomeActivity activity = (WelcomeActivity) target;
        activity.promotionsLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
