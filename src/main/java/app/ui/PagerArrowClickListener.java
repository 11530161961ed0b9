/*
 * Arrow button handler for the welcome pager. Kind 0 moves the WelcomeActivity's ViewPager one
 * page right, and any other kind moves it one page left. It acts only when the owner's context is
 * a WelcomeActivity whose pendingRefresh is true and whose pager exists and can scroll that way.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import uk.co.torvotix.my_orders.WelcomeActivity;

public class PagerArrowClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomePageAdapter owner;

    public PagerArrowClickListener(WelcomePageAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Context context = this.owner.context;
                if (context instanceof WelcomeActivity) {
                    WelcomeActivity activity = (WelcomeActivity) context;
                    if (activity.pendingRefresh) {
                        ViewPager pager = activity.viewPager;
                        // Direction 1 checks for content to the right, and 66 is FOCUS_RIGHT; the
                        // other branch pairs direction -1 with 17, FOCUS_LEFT.
                        if (pager != null && pager.canScrollHorizontally(1)) {
                            activity.viewPager.arrowScroll(66);
                        }
                    }
                }
                return;
            }
            default: {
                Context context = this.owner.context;
                if (context instanceof WelcomeActivity) {
                    WelcomeActivity activity = (WelcomeActivity) context;
                    if (activity.pendingRefresh) {
                        ViewPager pager = activity.viewPager;
                        if (pager != null && pager.canScrollHorizontally(-1)) {
                            activity.viewPager.arrowScroll(17);
                        }
                    }
                }
                return;
            }
        }
    }
}
