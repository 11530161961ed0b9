// Stand-in for the minified alert dialog builder (A2.B_2): its params y (g.g_2) go to androidx.appcompat.app.AlertDialog.Builder on show.
package A2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import g.g_2;

public class B_2 {
    public final g_2 y;

    public B_2(Context context) {
        this.y = new g_2(context);
    }

    /** setMessage(int). */
    public B_2 g(int messageId) {
        y.g = y.a.getText(messageId);
        return this;
    }

    /** setOnCancelListener. */
    public B_2 h(DialogInterface.OnCancelListener listener) {
        y.m = listener;
        return this;
    }

    /** setPositiveButton. */
    public B_2 i(CharSequence text, DialogInterface.OnClickListener listener) {
        y.h = text;
        y.i = listener;
        return this;
    }

    /** show(). */
    public AlertDialog j() {
        return new AlertDialog.Builder(y.a)
                .setIcon(y.c)
                .setTitle(y.e)
                .setMessage(y.g)
                .setPositiveButton(y.h, y.i)
                .setNegativeButton(y.j, y.k)
                .setCancelable(y.l)
                .setOnCancelListener(y.m)
                .show();
    }
}
