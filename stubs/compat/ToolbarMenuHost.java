package compat;

import android.view.Menu;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * Stand-in for appcompat's toolbar action bar as its action-menu callbacks reach it: the decor
 * toolbar, its toolbar's action menu view (none until a menu is shown), that menu's presenter
 * with the overflow menu and the open sub-menu popup, and the window's callback.
 */
public class ToolbarMenuHost {
    public final DecorToolbar decorToolbar = new DecorToolbar();
    public final WindowCallback windowCallback;

    public ToolbarMenuHost(Window.Callback windowCallback) {
        this.windowCallback = new WindowCallback(windowCallback);
    }

    /**
     * Hands the menu panel's opening and closing on to the window's callback.
     */
    public static class WindowCallback {
        private final Window.Callback callback;

        WindowCallback(Window.Callback callback) {
            this.callback = callback;
        }

        public boolean onMenuOpened(int featureId, Menu menu) {
            return callback.onMenuOpened(featureId, menu);
        }

        public void onPanelClosed(int featureId, Menu menu) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    public static class DecorToolbar {
        public final MenuToolbar toolbar = new MenuToolbar();
    }

    public static class MenuToolbar {
        public ActionMenu menuView;
    }

    public static class ActionMenu {
        public MenuPresenter presenter;
    }

    public static class MenuPresenter {
        public boolean overflowShowing;
        public SubMenuPopup actionButtonPopup;

        /**
         * Hides the overflow menu.
         */
        public void hideOverflowMenu() {
            // Only clears the flag, while appcompat's presenter also dismisses the overflow popup
            // on screen.
            overflowShowing = false;
        }
    }

    public static class SubMenuPopup {
        public final PopupWindow menuPopup;

        public SubMenuPopup(PopupWindow menuPopup) {
            this.menuPopup = menuPopup;
        }

        public boolean isShowing() {
            return menuPopup.isShowing();
        }
    }
}
