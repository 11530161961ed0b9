// Stand-in for AppCompat's minified alert params (g.g_2): the fields A2.B_2 hands to AlertDialog.Builder when shown.
package g;

import android.content.Context;
import android.content.DialogInterface;

public class g_2 {
    /** The builder's context. */
    public final Context a;
    /** Icon resource id. */
    public int c;
    /** Title. */
    public CharSequence e;
    /** Message. */
    public CharSequence g;
    /** Positive button text and listener. */
    public CharSequence h;
    public DialogInterface.OnClickListener i;
    /** Negative button text and listener. */
    public CharSequence j;
    public DialogInterface.OnClickListener k;
    /** Cancelable. */
    public boolean l = true;
    /** Cancel listener. */
    public DialogInterface.OnCancelListener m;

    public g_2(Context context) {
        this.a = context;
    }
}
