/*
 * Wraps a screen's toolbar: the constructor sets the title and looks up the basket views once, and
 * the setters then change the count text, visibility and dimming of those same views.
 */
package actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import uk.co.torvotix.my_orders.R;

/**
 * Sets a screen's toolbar title and drives the basket widget inside the toolbar: the widget
 * (basket_widget) and its item count (basket_count).
 */
public class ActionBarHelper {

    public final Activity activity;
    public final Toolbar toolbar;
    public final LinearLayout basketLayout;
    /** The count label; basketCountLabel is the same view. */
    public final TextView basketCountText;
    public final TextView basketCountLabel;

    public ActionBarHelper(Activity activity, Toolbar toolbar, String title) {
        this.activity = activity;
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        // The toolbar's layout must hold basket_widget and basket_count; if either is absent the
        // lookup gives null and the later setters throw.
        this.basketLayout = (LinearLayout) toolbar.findViewById(R.id.basket_widget);
        this.basketCountText = (TextView) toolbar.findViewById(R.id.basket_count);
        this.basketCountLabel = this.basketCountText;
    }

    /** Shows the count; null shows none. */
    public void setBasketCount(String count, boolean stopSpinner) {
        // A null count clears the label rather than showing "null"; "3" shows 3.
        basketCountText.setText(count == null ? "" : count);
    }

    public void updateBasketCount(String count, boolean stopSpinner) {
        setBasketCount(count, stopSpinner);
    }

    public void setBasketVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden widget keeps its space and the title does not
        // shift.
        basketLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A disabled widget is only dimmed: it still takes clicks, which then explain why the basket
     * cannot open.
     */
    public void setBasketWidgetState(boolean enabled) {
        // Half opacity marks the disabled state; enabled restores full opacity.
        basketLayout.setAlpha(enabled ? 1f : 0.5f);
    }
}
