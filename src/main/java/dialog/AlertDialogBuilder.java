package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.alert.AlertDialogParams;

/**
 * Alert dialog builder whose params are open to the caller. Nothing reaches the platform builder
 * until create() or show(), so fields set on params after a setter call still count.
 */
public class AlertDialogBuilder {

    public final AlertDialogParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertDialogParams(context);
    }

    public AlertDialogBuilder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.onCancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setIcon(params.iconId)
                .setView(params.view)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setCancelable(params.cancelable)
                .setOnCancelListener(params.onCancelListener)
                .create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
