/*
 * Gives dialogs a click and cancel listener that do nothing, so those dialogs just close. mode is
 * stored and switched on, but every case, default included, only breaks, so any int behaves the
 * same way.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public final int mode;

    public NoOpDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no mode takes any action; the dialog dismisses itself
        switch (mode) {
            // Cases 0 to 19 are listed one by one, yet each has the same empty body as default.
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancelling needs no action either
    }

}
