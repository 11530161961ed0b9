/*
 * On each click, builds a new AlertDialog on the owning adapter's context. It inflates
 * dialog_promotion_info, puts message into its info_message view, and adds an OK button with
 * NoOpDialogListener kind 9.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uk.co.torvotix.my_orders.R;

public class InfoDialogClickListener implements View.OnClickListener {
    public final LayoutInflater inflater;
    public final String message;
    public final WelcomePageAdapter owner;

    public InfoDialogClickListener(WelcomePageAdapter owner, LayoutInflater inflater, String message) {
        this.owner = owner;
        this.inflater = inflater;
        this.message = message;
    }

    public final void onClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.owner.context);
        // Inflated without a parent because the dialog hosts it, and a new view per click avoids
        // adding a view that already has a parent.
        View inflate = this.inflater.inflate(R.layout.dialog_promotion_info, null);
        alertDialogBuilder.setView(inflate);
        NoOpDialogListener noOpDialogListener = new NoOpDialogListener(9);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, noOpDialogListener);
        ((TextView) inflate.findViewById(R.id.info_message)).setText(this.message);
        alertDialogBuilder.show();
    }
}
