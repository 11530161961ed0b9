// Stand-in for AppCompat's package-private DropDownListView: the real list, with its selection-hiding switch
// opened up.
package androidx.appcompat.widget;

import android.content.Context;

public class DropDownList extends DropDownListView {
    public DropDownList(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    @Override
    public void setListSelectionHidden(boolean hideListSelection) {
        super.setListSelectionHidden(hideListSelection);
    }
}
