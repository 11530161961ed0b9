// Stand-in for AppCompatSpinner's (package-private, minified) drop-down popup: a ListPopupWindow that knows its
// spinner (e0) and the spinner's adapter (b0).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListAdapter;

public class S_2 extends ListPopupWindow {
    public AppCompatSpinner e0;
    public ListAdapter b0;

    public S_2(Context context) {
        super(context);
    }
}
