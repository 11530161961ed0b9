/*
 * Feeds the promotions pager. The pager asks for each page when it needs it, and the page is then
 * inflated, bound and returned as its own key. The page is removed again when the pager lets it
 * go. The page count always follows the list's size.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.models.Merchant.Merchant;

/**
 * The welcome screen's promotion pages: one page a promotion, with its text, arrows to the next
 * and previous pages and an info button telling the promotion's text and any minimum spend.
 */
public class WelcomePageAdapter extends PagerAdapter {

    public final Context context;
    public final List<Merchant.Promotion> promotions;

    public WelcomePageAdapter(Context context, List<Merchant.Promotion> promotions) {
        this.context = context;
        // A null list becomes empty, so the pager shows no pages instead of throwing in getCount.
        this.promotions = promotions == null ? new ArrayList<Merchant.Promotion>() : promotions;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches only its own object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Merchant.Promotion promotion = promotions.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the page can be filled in first and added below.
        View page = inflater.inflate(R.layout.promotion_page, container, false);
        ((TextView) page.findViewById(R.id.promotion_title)).setText(promotion.getLineItemText());
        page.findViewById(R.id.promotion_forward).setOnClickListener(new PagerArrowClickListener(this, 0));
        page.findViewById(R.id.promotion_back).setOnClickListener(new PagerArrowClickListener(this, 1));
        String info = promotion.getLineItemText();
        if (promotion.getThreshold() != null) {
            // A promotion with a threshold gets its text, a line break, then the minimum line;
            // without one the dialog shows the text alone.
            info = info + "\n" + context.getString(R.string.promotion_minimum, promotion.getThreshold());
        }
        page.findViewById(R.id.promotion_info).setOnClickListener(new InfoDialogClickListener(this, inflater, info));
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // takes it out again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
