package app.ui;

import androidx.appcompat.app.AlertDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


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
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.owner.context);
        // Inflated with a null parent, so the root layout params in the XML are not applied.
        View inflate = this.inflater.inflate(2131558553, null);
        alertDialogBuilder.setView(inflate);
        NoOpDialogListener noOpDialogListener = new NoOpDialogListener(9);
        alertDialogBuilder.setPositiveButton(17039370, noOpDialogListener);
        ((TextView) inflate.findViewById(2131362355)).setText(this.message);
        alertDialogBuilder.show();
    }
}
