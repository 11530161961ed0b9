// Stand-in for AppCompat's (minified) ListPopupWindow as its selection listener sees it: z is its drop-down list.
package androidx.appcompat.widget;

import android.content.Context;

public class M0_2 extends ListPopupWindow {
    public A0_2 z;

    public M0_2(Context context) {
        super(context);
    }
}
