// Stand-in for the Stripe SDK's card entry view (not served): card number, expiry (MM/YY) and CVC fields. It gives card
// params only while all three hold a complete, unexpired card, and null otherwise; nothing is sent anywhere.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardInputWidget extends LinearLayout {
    private static final Pattern EXPIRY = Pattern.compile("(\\d{2})/(\\d{2})");

    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER, 3f);
        expiry = addField(context, "MM/YY", InputType.TYPE_CLASS_DATETIME, 1f);
        cvc = addField(context, "CVC", InputType.TYPE_CLASS_NUMBER, 1f);
    }

    private EditText addField(Context context, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String digits = number.getText().toString().replace(" ", "");
        Matcher date = EXPIRY.matcher(expiry.getText().toString().trim());
        if (!passesLuhn(digits) || !date.matches() || !cvc.getText().toString().trim().matches("\\d{3,4}")) {
            return null;
        }
        int month = Integer.parseInt(date.group(1));
        int year = 2000 + Integer.parseInt(date.group(2));
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year * 12 + month < thisMonth) {
            return null;
        }
        // Only the last four digits and the expiry are kept, whereas the Stripe SDK's params carry
        // the full card number and the CVC.
        return new PaymentMethodCreateParams(digits.substring(digits.length() - 4), month, year);
    }

    private static boolean passesLuhn(String digits) {
        // Any 12 to 19 digits that pass the Luhn check count as complete whatever the brand,
        // whereas the Stripe SDK's widget checks length and CVC against the card's brand.
        if (!digits.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
