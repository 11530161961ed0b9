package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * An action menu as the menu callbacks see it: appcompat's menu.
 */
public class OptionsMenu extends MenuBuilder {
    public OptionsMenu(Context context) {
        super(context);
    }
}
