/*
 * Returns a context themed by the materialThemeOverlay attribute, with any android:theme or app
 * theme attribute from the same attributes applied on top. Without an overlay, it returns the
 * given context unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import uk.co.torvotix.my_orders.R;

public abstract class ThemeWrapperUtils {
    /**
     * Order matters: index 0 is the platform theme attribute and index 1 the app one, and they are
     * read back by those indexes.
     */
    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // Wrapping is skipped when the context is already an appcompat ContextThemeWrapper on the
        // same overlay, so the same theme is not nested twice.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resourceId;
        if (!(resourceId != 0 && !alreadyThemed)) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, resourceId);
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int themeResId = obtainStyledAttributes2.getResourceId(0, 0);
        int appThemeResId = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        if (themeResId == 0) {
            themeResId = appThemeResId;
        }
        // Applied with force true, so these values override matching ones from the overlay.
        if (themeResId != 0) {
            themedContext.getTheme().applyStyle(themeResId, true);
        }
        return themedContext;
    }
}
