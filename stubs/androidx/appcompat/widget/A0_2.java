// Stand-in for AppCompat's (package-private, minified) DropDownListView: the real list, with its selection-hiding
// switch opened up.
package androidx.appcompat.widget;

import android.content.Context;

public class A0_2 extends DropDownListView {
    public A0_2(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    @Override
    public void setListSelectionHidden(boolean hideListSelection) {
        super.setListSelectionHidden(hideListSelection);
    }
}
