package callbacks;

import android.view.View;

import api.ApiCall;
import api.ApiCallback;

import app.ui.WelcomePageAdapter;

import http.ApiResult;

import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.models.Merchant.Promotions;

/**
 * Callback of the welcome screen's promotions request (kind 9, target the WelcomeActivity). The
 * promotions fill the pager and its arrows start to act; a failed request swaps the pager for the
 * retry text.
 */
public final class ApiResponse implements ApiCallback {

    public final int kind;
    public final Object target;
    public final Object owner;
    public boolean running;

    public ApiResponse(int kind, Object target, Object owner, boolean running) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.running = running;
    }

    @Override
    public void onSuccess(ApiCall call, api.ApiResponse response) {
        WelcomeActivity activity = (WelcomeActivity) target;
        if (!((ApiResult) response.result).isSuccessful() || response.data == null) {
            onError(call, null);
            return;
        }
        Promotions promotions = (Promotions) response.data;
        activity.viewPager.setAdapter(new WelcomePageAdapter(activity, promotions.getPromotions()));
        activity.pendingRefresh = true;
    }

    @Override
    public void onError(ApiCall call, Throwable error) {
        WelcomeActivity activity = (WelcomeActivity) target;
        activity.promotionsLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
