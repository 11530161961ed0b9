package menu;

/**
 * Stand-in for appcompat's menu presenter callback: told when an action menu closes and when a
 * sub-menu opens.
 */
public interface MenuCallback {
    void onCloseMenu(OptionsMenu menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(OptionsMenu menu);
}
