/*
 * Holds references to one form's views: its root, two section layouts, details and footer layouts,
 * text views and a spinner. It has no behaviour of its own.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public final class OrderFormViews {

    public LinearLayout layoutRoot;

    public LinearLayout layoutSectionOne;

    public LinearLayout layoutSectionTwo;

    public LinearLayout layoutDetails;

    public LinearLayout layoutFooter;

    public TextView titleText;

    public TextView subtitleText;

    public TextView infoText;

    public TextView labelText;

    public Spinner spinner;

    public TextView footerText;

}
