// Stand-in for AppCompatSpinner's private drop-down popup: a ListPopupWindow that knows its spinner and the
// spinner's adapter.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListAdapter;

public class SpinnerDropdownPopup extends ListPopupWindow {
    /**
     * Neither field is set by this stub; AppCompatSpinner's popup stores its adapter in
     * setAdapter.
     */
    public AppCompatSpinner spinner;
    public ListAdapter adapter;

    public SpinnerDropdownPopup(Context context) {
        super(context);
    }
}
