// Stand-in for AppCompat's ListPopupWindow as its selection listener sees it, with its drop-down list open.
package androidx.appcompat.widget;

import android.content.Context;

public class DropDownListPopupWindow extends ListPopupWindow {
    /**
     * Nothing in this stub sets this field, so it stays null; ListPopupWindow fills in its own
     * list when shown.
     */
    public DropDownList dropDownList;

    public DropDownListPopupWindow(Context context) {
        super(context);
    }
}
