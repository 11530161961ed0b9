/*
 * Shows the merchant's weekly opening hours and wires the call and privacy-policy links.
 * onCreateView stores the application object that formatHours needs, then builds one line per day.
 * Each line comes from four lists of time strings read through AppPreferences: lunch opening,
 * lunch closing, dinner opening and dinner closing, each indexed by day. A line joins the lunch
 * and dinner ranges or reports the day as closed.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.R;

public class OpeningHoursFragment extends Fragment {
    /**
     * Must be set before formatHours runs; onCreateView assigns it before building the hours text.
     */
    public MyOrders orders;

    /**
     * Builds the text for one day. It gives the lunch range, then the dinner range after a comma;
     * or the dinner range alone when lunch is closed; or "Closed" when both are closed. Example:
     * lunch 12:00 to 14:00 and dinner 17:00 to 22:00 give "12:00 - 14:00, 17:00 - 22:00". A closed
     * lunch with that dinner gives "17:00 - 22:00". day must be a valid index into all four lists.
     */
    public final String formatHours(int day) {
        MyOrders application = this.orders;
        List<String> value = (List<String>) AppPreferences.get(application, "LUNCH_OPENING_HOURS_STRINGS");
        String lunchOpening = value.get(day);
        String openingHours = "Closed";
        if (!lunchOpening.equalsIgnoreCase(openingHours)) {
            MyOrders application2 = this.orders;
            List<String> value2 = (List<String>) AppPreferences.get(application2, "LUNCH_CLOSING_HOURS_STRINGS");
            openingHours = lunchOpening + " - " + value2.get(day);
        }
        MyOrders application3 = this.orders;
        List<String> value3 = (List<String>) AppPreferences.get(application3, "DINNER_OPENING_HOURS_STRINGS");
        String openingHours2 = value3.get(day);
        boolean dinnerClosed = openingHours2.equalsIgnoreCase("closed");
        // openingHours still equals "Closed" only when the lunch opening was closed.
        if (openingHours.equalsIgnoreCase("Closed")) {
            if (!dinnerClosed) {
                StringBuilder  sb = new StringBuilder();
                sb.append(openingHours2);
                sb.append(" - ");
                MyOrders application4 = this.orders;
                List<String> list = (List<String>) AppPreferences.get(application4, "DINNER_CLOSING_HOURS_STRINGS");
                sb.append(list.get(day));
                openingHours = sb.toString();
            }
        } else if (!dinnerClosed) {
            StringBuilder  sb2 = new StringBuilder();
            sb2.append(openingHours);
            sb2.append(", ");
            sb2.append(openingHours2);
            sb2.append(" - ");
            MyOrders application4 = this.orders;
            List<String> list2 = (List<String>) AppPreferences.get(application4, "DINNER_CLOSING_HOURS_STRINGS");
            sb2.append(list2.get(day));
            openingHours = sb2.toString();
        }
        return openingHours;
    }


    public OpeningHoursFragment() {
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opening_hours, container, false);
        TextView callMerchant = (TextView) view.findViewById(R.id.callMerchantTextView);
        // Codes 0 and 1 select the dial branch and the policy branch of ContactClickListener.
        callMerchant.setOnClickListener(new ContactClickListener(this, 0));
        TextView privacyPolicy = (TextView) view.findViewById(R.id.privacyPolicyTextView);
        privacyPolicy.setOnClickListener(new ContactClickListener(this, 1));
        this.orders = (MyOrders) getActivity().getApplicationContext();

        TextView openingHours = (TextView) view.findViewById(R.id.openingHoursTextView);

        // If the layout has no hours view, no hours are read or formatted.
        if (openingHours != null) {
            // Monday first, Sunday (index 0) last
            StringBuilder  sb = new StringBuilder();
            sb.append(formatHours(1));
            sb.append("\n");
            sb.append(formatHours(2));
            sb.append("\n");
            sb.append(formatHours(3));
            sb.append("\n");
            sb.append(formatHours(4));
            sb.append("\n");
            sb.append(formatHours(5));
            sb.append("\n");
            sb.append(formatHours(6));
            sb.append("\n");
            sb.append(formatHours(0));
            openingHours.setText(sb.toString());
        }
        return view;
    }
}
