package app.ui;

import dialog.AlertDialogBuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.alert.AlertDialogParams;

public class InfoDialogClickListener implements View.OnClickListener {
    public final LayoutInflater inflater;
    public final String message;
    public final WelcomePageAdapter owner;

    public InfoDialogClickListener(WelcomePageAdapter owner, LayoutInflater inflater, String message) {
        this.owner = owner;
        this.inflater = inflater;
        this.message = message;
    }

    /**
     * Builds a new dialog on every click that shows message in an inflated layout with one
     * positive button.
     */
    public final void onClick(View view) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.owner.context);
        // Inflated with a null parent, so the root layout params in the XML are not applied.
        View inflate = this.inflater.inflate(2131558553, null);
        AlertDialogParams alertDialogParams = (AlertDialogParams) alertDialogBuilder.params;
        alertDialogParams.view = inflate;
        // The button listener is stored through params rather than through a builder setter.
        NoOpDialogListener noOpDialogListener = new NoOpDialogListener(9);
        alertDialogParams.positiveButtonText = alertDialogParams.context.getText(17039370);
        alertDialogParams.positiveButtonListener = noOpDialogListener;
        ((TextView) inflate.findViewById(2131362355)).setText(this.message);
        alertDialogBuilder.show();
    }
}
