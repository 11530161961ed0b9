package app.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What an alert dialog shows. Callers fill the fields directly through their builder's params; the
 * builder hands them to the platform dialog when it is created.
 */
public class AlertDialogParams {

    public final Context context;

    public CharSequence title;

    public CharSequence message;

    public int iconId;

    public View view;

    public boolean cancelable = true;

    public CharSequence positiveButtonText;

    public DialogInterface.OnClickListener positiveButtonListener;

    public DialogInterface.OnCancelListener onCancelListener;

    public AlertDialogParams(Context context) {
        this.context = context;
    }
}
