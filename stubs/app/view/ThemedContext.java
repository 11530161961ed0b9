// Stand-in for the minified themed context of the theme-overlay wrapper: AppCompat's ContextThemeWrapper that
// keeps its theme resource id in a field.
package app.view;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public final int themeResId;

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
