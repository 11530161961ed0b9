/*
 * Collects the customer's contact details, validates them and asks the server for the next
 * checkout step before opening CompleteOrderActivity. onCreate restores the order data from saved
 * state or the launching intent and pre-fills the form from the first stored CustomerRecord.
 * validateAndContinue checks every field. For STRIPE_EXPRESS it saves the details and requests a
 * payment intent for the total in pence; for other providers it sends a payment-method validation
 * request. Both requests post their responses to PaymentIntentCallback. proceedToPayment forwards
 * the order data and any intent to the completion screen, and showRequestError shows the generic
 * error alert.
 */
package uk.co.torvotix.my_orders;

import androidx.appcompat.app.AlertDialog;

import input.TouchListener;

import app.ui.ClickDispatcher;
import app.ui.ConfirmDialogClickListener;
import app.ui.NoOpDialogListener;
import app.ui.PaymentIntentCallback;
import app.ui.PaymentProvider;

import records.CustomerRecord;
import records.DeliveryAddressRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.regex.Pattern;

import uk.co.torvotix.my_orders.api.MyOrdersAPIClient;
import uk.co.torvotix.my_orders.models.Stripe.CreateStripePaymentIntentRequest;
import uk.co.torvotix.my_orders.models.ValidatePaymentMethods.Customer;
import uk.co.torvotix.my_orders.models.ValidatePaymentMethods.ValidatePaymentMethodsRequest;

public class ContactDetailsActivity extends BaseActivity {

    public MyOrders myOrders;
    public MyOrdersAPIClient apiClient;

    public EditText nameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public SwitchCompat marketingSwitch;

    public ArrayList orderItems;
    public ArrayList discounts;

    public String orderTotalAmount;
    public String orderDeliveryAmount;

    /**
     * These fields are captured from the inputs on each validation attempt, and prepareCheckout
     * reads them.
     */
    public String name;
    public String email;
    public String phone;
    public boolean marketingOptIn;

    public ProgressDialog progressDialog;

    /**
     * Every check runs before the result is used, so all invalid fields show their errors
     * together.
     */
    public static void validateAndContinue(ContactDetailsActivity activity) {
        activity.name = activity.nameInput.getText().toString();
        activity.email = activity.emailInput.getText().toString();
        activity.phone = activity.phoneInput.getText().toString();
        activity.marketingOptIn = activity.marketingSwitch.isChecked();

        boolean validated = true;

        if (activity.name.isEmpty()) {
            validated = false;
            activity.nameInput.setError(activity.getString(R.string.error_field_required));
        }

        Pattern emailRegex = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
        if (!emailRegex.matcher(activity.email).matches()) {
            validated = false;
            activity.emailInput.setError(activity.getString(R.string.error_invalid_email));
        }

        // Only numbers of 8 to 11 characters, spaces ignored, are accepted
        String strippedPhone = activity.phone.replace(" ", "");
        // For example, "0123 456 789" strips to 10 characters and is accepted.
        if ((strippedPhone.length() <= 7) || (strippedPhone.length() >= 12)) {
            validated = false;
            activity.phoneInput.setError(activity.getString(R.string.error_invalid_phone));
        }

        if (validated) {
            if (activity.myOrders.getPaymentProvider() == PaymentProvider.STRIPE_EXPRESS) {
                // For example, "12.35" becomes 1235.0 and then 1235. Rounding absorbs the small
                // binary error that float multiplication can leave.
                float amountFloat = Float.parseFloat(activity.orderTotalAmount) * 100L; // convert to pence
                int amountInt = Math.round(amountFloat);

                // Only the express path saves the details here, before requesting the intent.
                activity.prepareCheckout();

                CreateStripePaymentIntentRequest paymentIntentRequest = new CreateStripePaymentIntentRequest(amountInt);

                activity.showProgressDialog();

                activity.apiClient.getStripePaymentIntentAPI()
                        .createStripePaymentIntent(null, paymentIntentRequest)
                        .enqueue(new PaymentIntentCallback(activity, 0));
            } else {
                Customer customer;
                String addressId = null;

                customer = new Customer(activity.name, activity.email, activity.phone);

                // A delivery order sends the id of the first stored address, while a collection
                // order sends null.
                if (activity.myOrders.isDeliveryOrder()) {
                    Realm realm = Realm.getDefaultInstance();
                    DeliveryAddressRecord daRecord = realm.where(DeliveryAddressRecord.class).findFirst();
                    addressId = daRecord.getAddressId();
                    realm.close();
                }

                ValidatePaymentMethodsRequest validatePaymentMethodsRequest = new ValidatePaymentMethodsRequest(
                        activity.myOrders.getDeviceUuid(),
                        customer,
                        addressId
                );

                activity.showProgressDialog();

                activity.apiClient.getValidatePaymentMethodsAPI()
                        .validatePaymentMethods(null, validatePaymentMethodsRequest)
                        .enqueue(new PaymentIntentCallback(activity, 1));
            }
        }
    }

    /**
     * A single dialog is built on first use and reused on later calls. Its window is shown before
     * setContentView so that the custom layout replaces the default content.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(ContactDetailsActivity.this);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // Ignored; the dialog is shown again below
            }

            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_progress);

            progressDialog = dialog;
            dialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * The Stripe extras are added only for the two Stripe providers. All extra keys match what
     * CompleteOrderActivity.onCreate reads.
     */
    public static void proceedToPayment(ContactDetailsActivity activity, String stripePaymentIntentClientSecret, String stripePaymentIntentId) {
        Intent completeOrderIntent = new Intent(activity, CompleteOrderActivity.class);

        completeOrderIntent.putParcelableArrayListExtra("orderItems", activity.orderItems);
        completeOrderIntent.putParcelableArrayListExtra("discounts", activity.discounts);
        completeOrderIntent.putExtra("orderTotalAmount", activity.orderTotalAmount);
        completeOrderIntent.putExtra("orderDeliveryAmount", activity.orderDeliveryAmount);

        PaymentProvider paymentProvider = activity.myOrders.getPaymentProvider();
        if ((paymentProvider == PaymentProvider.STRIPE) || (paymentProvider == PaymentProvider.STRIPE_EXPRESS)) {
            completeOrderIntent.putExtra("stripePaymentIntentClientSecret", stripePaymentIntentClientSecret);
            completeOrderIntent.putExtra("stripePaymentIntentId", stripePaymentIntentId);
        }

        activity.startActivity(completeOrderIntent);
    }

    public static void showRequestError(final ContactDetailsActivity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle(activity.getString(R.string.error));
        alertDialog.setMessage(activity.getString(R.string.generalerror));

        alertDialog.setPositiveButton(activity.getString(R.string.erroraccept), new ConfirmDialogClickListener(2, activity));
        alertDialog.setOnCancelListener(new NoOpDialogListener(6));

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.show();
    }

    /**
     * Updates the first stored CustomerRecord, or inserts one when none exists, so
     * CompleteOrderActivity always finds a customer with findFirst. Realm writes must run inside a
     * transaction.
     */
    public final void prepareCheckout() {
        uk.co.torvotix.my_orders.models.Order.Customer customer = new uk.co.torvotix.my_orders.models.Order.Customer(
                this.name,
                this.email,
                this.phone,
                this.marketingOptIn
        );

        Realm realm = Realm.getDefaultInstance();

        CustomerRecord customerRecord = realm.where(CustomerRecord.class).findFirst();
        if (customerRecord != null) {
            realm.beginTransaction();
            customerRecord.setName(name);
            customerRecord.setEmail(email);
            customerRecord.setPhone(phone);
            customerRecord.setMarketingOptIn(marketingOptIn);
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            realm.copyToRealm(customer.asRealmObject());
            realm.commitTransaction();
        }
        realm.close();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information_new);

        if (savedInstanceState != null) {
            orderTotalAmount = savedInstanceState.getString("orderTotalAmount");
            orderDeliveryAmount = savedInstanceState.getString("orderDeliveryAmount");
            orderItems = savedInstanceState.getParcelableArrayList("orderItems");
            discounts = savedInstanceState.getParcelableArrayList("discounts");
        } else {
            Intent i = getIntent();
            orderTotalAmount = i.getExtras().getString("orderTotalAmount");
            orderDeliveryAmount = i.getExtras().getString("orderDeliveryAmount");
            orderItems = i.getParcelableArrayListExtra("orderItems");
            discounts = i.getParcelableArrayListExtra("discounts");
        }

        this.myOrders = (MyOrders) getApplicationContext();
        this.apiClient = new MyOrdersAPIClient(this);

        this.nameInput = (EditText) findViewById(R.id.customerName);
        this.emailInput = (EditText) findViewById(R.id.customerEmail);
        this.phoneInput = (EditText) findViewById(R.id.customerPhone);
        this.marketingSwitch = (SwitchCompat) findViewById(R.id.marketing_switch);

        ScrollView scrollView = (ScrollView) findViewById(R.id.customer_details_scrollview);
        // Letting the scroll view take focus before its children stops any input field from
        // grabbing focus when the screen opens.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new TouchListener(1));

        Button buttonConfirm = (Button) findViewById(R.id.customer_info_confirm_button);
        buttonConfirm.setOnClickListener(new ClickDispatcher(4, this));

        // Pre-fills the form with the stored details. When there are none, the marketing switch
        // starts off.
        Realm realm = Realm.getDefaultInstance();
        CustomerRecord customerRecord = realm.where(CustomerRecord.class).findFirst();
        if (customerRecord != null) {
            nameInput.setText(customerRecord.getName());
            emailInput.setText(customerRecord.getEmail());
            phoneInput.setText(customerRecord.getPhone());
            marketingSwitch.setChecked(customerRecord.isMarketingOptIn());
        } else {
            marketingSwitch.setChecked(false);
        }
        realm.close();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The contact fields are left out of the saved bundle; the restored input views keep what
        // the user typed.
        outState.putParcelableArrayList("orderItems", orderItems);
        outState.putParcelableArrayList("discounts", discounts);
        outState.putString("orderTotalAmount", orderTotalAmount);
        outState.putString("orderDeliveryAmount", orderDeliveryAmount);
    }

}
