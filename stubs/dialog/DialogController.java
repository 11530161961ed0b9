// Stand-in for AppCompat's (package-private) AlertController as its button click handler uses it: the three
// buttons, the message each one sends, the handler that delivers them and the dialog it dismisses.
package dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DialogController {
    public View firstButton;
    public View secondButton;
    public View thirdButton;
    public Message firstButtonMessage;
    public Message secondButtonMessage;
    public Message thirdButtonMessage;
    public Handler handler;
    public DialogInterface dialog;
}
