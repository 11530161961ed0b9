/*
 * Runs the final checkout screen, which builds one order request and sends it to the server.
 * onCreate reads the totals, items, discounts and any Stripe payment intent from the saved state
 * or the launching intent, and fills the shared orderRequest with order metadata. It then sets up
 * the payment-method toggle, the fulfilment-time text and the surcharge, and creates a Stripe
 * client or a PaymentSheet for the configured provider. onPayClicked either submits the order
 * straight away or first confirms the card with Stripe, whose result arrives through
 * onActivityResult. submitOrder adds the customer, notes, timing and surcharge, logs a checkout
 * analytics event and posts the request asynchronously to ActivityCallback.
 */
package uk.co.torvotix.my_orders;

import androidx.appcompat.app.AlertDialog;

import app.ui.ActivityCallback;
import app.ui.ClickDispatcher;
import app.ui.ConfirmDialogClickListener;
import app.ui.FulfilmentSlots;
import app.ui.NoOpDialogListener;
import app.ui.PaymentProvider;
import app.ui.PaymentResultCallback;
import app.ui.PaymentResultListener;
import app.ui.RadioCheckedListener;

import basket.BasketItem;
import records.CustomerRecord;
import records.DeliveryAddressRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.view.CardInputWidget;

import base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import prefs.AppPreferences;

import retrofit2.Callback;

import uk.co.torvotix.my_orders.api.MyOrdersAPIClient;
import uk.co.torvotix.my_orders.models.Order.Customer;
import uk.co.torvotix.my_orders.models.Order.DeliveryAddress;
import uk.co.torvotix.my_orders.models.Order.OrderRequest;
import uk.co.torvotix.my_orders.models.Stripe.StripeKeys;

/**
 * Other classes reach much of this state directly, because every field is public.
 */
public class CompleteOrderActivity extends BaseActivity {

    public MyOrders myOrders;
    public MyOrdersAPIClient apiClient;

    /**
     * One request object per activity instance. onCreate sets the items, discounts, versions,
     * request id, delivery amount and address, and submitOrder fills in the rest, so onCreate must
     * have run before any submission.
     */
    public final OrderRequest orderRequest = new OrderRequest();

    public ArrayList orderItems;
    public ArrayList discounts;

    public List supplementalCharges;

    /**
     * Decimal string such as "12.50". After updateSurcharge runs it includes the surcharge, and
     * this is the amount submitOrder sends.
     */
    public String orderTotalAmount;
    public String orderDeliveryAmount;
    /**
     * Stays null unless updateSurcharge applied a surcharge. onSaveInstanceState saves this value
     * in place of the surcharged total.
     */
    public String totalBeforeSurcharge = null;
    public String orderReference;

    /**
     * Both payment intent values come from the previous screen, or from saved state after the
     * activity is recreated. Either can be null when the provider does not use an intent.
     */
    public String stripePaymentIntentId;
    public String stripePaymentIntentClientSecret;

    public FirebaseAnalytics analytics;

    public PaymentSheet paymentSheet;

    public ProgressDialog stripeProgressDialog;
    public ProgressDialog submitDialog;

    /**
     * False when the provider is NONE, or for a collection order while CASH_ONLY_FOR_COLLECTION is
     * set, whatever the provider.
     */
    public boolean paymentEnabled;
    public PaymentProvider paymentProvider;
    public com.stripe.android.Stripe stripe;

    public LinearLayout paymentLayout;
    public TextView surchargeText;
    public Button confirmButton;

    public EditText notesInput;

    public TextView cashOptionText;
    public TextView totalText;

    public SegmentedGroup paymentMethodGroup;

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Static, so code that holds only the activity reference can raise the generic error alert.
     * The button and cancel behaviour come from the listener objects passed in.
     */
    public static void showErrorDialog(final CompleteOrderActivity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle(activity.getString(R.string.error));
        alertDialog.setMessage(activity.getString(R.string.generalerror));

        alertDialog.setPositiveButton(activity.getString(R.string.erroraccept), new ConfirmDialogClickListener(1, activity));
        alertDialog.setOnCancelListener(new NoOpDialogListener(1));

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.show();
    }

    /**
     * NONE does nothing here. For STRIPE, when the merchant uses webhooks and an intent id already
     * exists, the order goes out as a placeholder with no card confirmation in the app; otherwise
     * the card is confirmed first. STRIPE_EXPRESS always submits a placeholder directly.
     */
    public static void onPayClicked(CompleteOrderActivity activity) {
        switch (activity.paymentProvider) {
            case NONE:
                break;
            case STRIPE:
                if ((Boolean) AppPreferences.get(activity.myOrders, "MERCHANT_HAS_WEBHOOKS") && activity.stripePaymentIntentId != null) {
                    activity.submitOrder(null, true);
                } else {
                    activity.confirmStripePayment();
                }
                break;
            case STRIPE_EXPRESS:
                activity.submitOrder(null, true);
                break;
        }
    }

    /**
     * Adds the configured surcharge to the displayed total once, rounded half-up to two places.
     * For example, a total of "12.50" and a surcharge of 0.5 give "13.00", and
     * totalBeforeSurcharge keeps "12.50". Calling it a second time would add the surcharge again
     * and overwrite the saved pre-surcharge total, so it must run only once per created instance.
     */
    public final void updateSurcharge() {
        BigDecimal surcharge = paymentEnabled ? ((BigDecimal) AppPreferences.get(myOrders, "PAYMENT_SURCHARGE")) : null;
        if (surcharge != null) {
            totalBeforeSurcharge = orderTotalAmount;
            orderTotalAmount = new BigDecimal(orderTotalAmount).add(surcharge).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            totalText.setText(getString(R.string.total, orderTotalAmount));

            String surchargeStr = getString(R.string.transaction_surcharge, surcharge.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            surchargeText.setText(surchargeStr);
            surchargeText.setVisibility(View.VISIBLE);
        } else {
            surchargeText.setVisibility(View.GONE);
        }
    }

    public final void confirmStripePayment () {
        CardInputWidget cardInputWidget = (CardInputWidget) findViewById(R.id.stripePaymentCardInput);
        // The card widget returns null when the entered card details are incomplete or invalid. In
        // that case nothing is confirmed and no progress dialog appears.
        PaymentMethodCreateParams params = cardInputWidget.getPaymentMethodCreateParams();

        if (params != null) {
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                    .createWithPaymentMethodCreateParams(params, stripePaymentIntentClientSecret);

            PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();

            // The 3-D Secure 2 settings are global to the Stripe SDK, so they are initialised just
            // before each confirmation.
            PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                    .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                            .setTimeout(5)
                            .setUiCustomization(uiCustomization)
                            .build())
                    .build());

            // stripeProgressDialog is created in onCreate only for the STRIPE provider, so this
            // path depends on that setup. The confirmation result returns through
            // onActivityResult.
            stripeProgressDialog.show();
            stripe.confirmPayment(this, confirmParams);
        }
    }

    public final void showInfoDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.notaccepting));
        alertDialog.setMessage(getString(R.string.notaccepting_message));
        alertDialog.setPositiveButton(getString(android.R.string.ok), new NoOpDialogListener(2));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.show();
    }

    /**
     * Each optional extra is added only when it is non-null, so the result screen can tell a
     * missing value from an empty one. orderReference is sent only once something has set it.
     */
    public final void openResultScreen(String error, String customerEmail, String customerDeliveryAddress, boolean success) {
        Intent i = new Intent(this, OrderResultActivity.class);
        i.putExtra("orderSuccessful", success);
        if (error != null) {
            i.putExtra("error", error);
        }
        if (orderReference != null) {
            i.putExtra("orderReference", orderReference);
        }
        if (customerEmail != null) {
            i.putExtra("customerEmail", customerEmail);
        }
        if (customerDeliveryAddress != null) {
            i.putExtra("customerDeliveryAddress", customerDeliveryAddress);
        }
        startActivity(i);
    }

    public final void showPaymentAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.paymenttitle));
        alertDialog.setMessage(getString(R.string.paymentmessage));
        alertDialog.setPositiveButton(getString(android.R.string.ok), new NoOpDialogListener(4));
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * A null nonce marks the payment as cash for analytics and leaves out the payment surcharge.
     * The placeholder flag picks the progress message, attaches the Stripe intent id and is passed
     * on to the response callback.
     */
    public final void submitOrder(String nonce, boolean placeholder) {
        Realm realm = Realm.getDefaultInstance();

        String paymentType = "Undefined";
        if (nonce == null) {
            paymentType = "Cash";
        } else {
            // Only NONE and STRIPE are mapped here, so any other provider leaves the analytics
            // label as "Undefined".
            switch (this.paymentProvider) {
                case NONE:
                    paymentType = "None";
                    break;
                case STRIPE:
                    paymentType = "Stripe";
                    break;
            }
        }

        int dialogMsg = placeholder ? R.string.apply_loyalty_progress_dialog : R.string.order_progress_dialog;
        String message = getString(dialogMsg);

        // A new non-cancellable spinner is created on every call, so the user cannot back out
        // while the request is in flight.
        this.submitDialog = new ProgressDialog(this);
        this.submitDialog.setMessage(message);
        this.submitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.submitDialog.setIndeterminate(true);
        this.submitDialog.setCancelable(false);
        this.submitDialog.show();

        orderRequest.setAmount(new BigDecimal(orderTotalAmount));
        orderRequest.setOrderCharges(this.supplementalCharges);

        RealmQuery<BasketItem> basketItemsQuery = realm.where(BasketItem.class);
        basketItemsQuery.equalTo("loyaltyRedemption", Boolean.TRUE);

        // True when at least one basket item is flagged as a loyalty redemption.
        orderRequest.setLoyaltyRedemption(basketItemsQuery.findAll().size() > 0);

        orderRequest.setPaymentNonce(nonce);
        orderRequest.setDeviceData(null);

        orderRequest.setNotes(this.notesInput.getText().toString());

        // The surcharge amount is sent only for paid orders, even though orderTotalAmount may
        // already include it from updateSurcharge.
        BigDecimal paymentSurcharge = (BigDecimal) AppPreferences.get(myOrders, "PAYMENT_SURCHARGE");
        if ((paymentSurcharge != null) && (nonce != null)) {
            orderRequest.setPaymentSurcharge(paymentSurcharge);
        }

        // The customer fields are copied out before realm.close, because managed records cannot be
        // read after their Realm instance closes. This assumes a CustomerRecord exists, which
        // ContactDetailsActivity saves before this screen opens.
        CustomerRecord customerRecord = realm.where(CustomerRecord.class).findFirst();
        Customer customer = new Customer(
                customerRecord.getName(),
                customerRecord.getEmail(),
                customerRecord.getPhone(),
                customerRecord.isMarketingOptIn()
        );
        realm.close();
        if (paymentProvider == PaymentProvider.STRIPE) {
            customer.setThirdPartyId((String) AppPreferences.get(myOrders, "PAYMENT_PROVIDER_CUSTOMER_ID"));
        }
        orderRequest.setCustomer(customer);

        // Deferred times are sent as UTC with second precision, for example "2000-01-01 12:30:00".
        SimpleDateFormat deferredDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        deferredDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Object beatTheQueueValue = AppPreferences.get(myOrders, "ORDER_IS_BEAT_THE_QUEUE");
        boolean isBeatTheQueue = beatTheQueueValue != null && (Boolean) beatTheQueueValue;
        // The beat-the-queue time takes priority over a chosen fulfilment time. When neither
        // applies, no time is sent.
        if (isBeatTheQueue) {
            orderRequest.setBeatTheQueueTime(myOrders.getBeatTheQueueFulfilmentTime());
        } else if (myOrders.getFulfilmentTime() != null) {
            String deferredDeliveryStr = deferredDateFormat.format(myOrders.getFulfilmentTime());
            orderRequest.setDeferredDelivery(deferredDeliveryStr);
        }

        orderRequest.setPlaceholder(placeholder);
        if (placeholder) {
            orderRequest.setStripePaymentIntentId(this.stripePaymentIntentId);
        }

        // The analytics value is the amount rounded to two places, for example 13.004 becomes
        // "13.00". The request id serves as the event index.
        String value = orderRequest.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        String index = orderRequest.getRequestId();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, this.getResources().getString(R.string.currency));
        params.putString(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);
        params.putString(FirebaseAnalytics.Param.INDEX, index);

        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);

        // The call is asynchronous: submitDialog stays up, and ActivityCallback gets the response
        // together with the placeholder flag.
        this.apiClient.getOrderAPI().submitOrder(orderRequest).enqueue((Callback) new ActivityCallback(this, placeholder, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only card payments started with stripe.confirmPayment return here. The SDK matches the
        // request code and hands the outcome to PaymentResultCallback.
        if (paymentProvider == PaymentProvider.STRIPE) {
            this.stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);

        this.analytics = FirebaseAnalytics.getInstance(this);

        this.getApplicationContext().getPackageName().replace("_", "");

        myOrders = (MyOrders) getApplicationContext();
        apiClient = new MyOrdersAPIClient(this);

        FulfilmentSlots fs = new FulfilmentSlots(myOrders);

        final boolean isDeliveryOrder = myOrders.isDeliveryOrder();
        final boolean cashOnlyForCollection = (Boolean) AppPreferences.get(myOrders, "CASH_ONLY_FOR_COLLECTION");
        // Collection orders that accept cash only send no supplemental charges. All other orders
        // use the stored list.
        this.supplementalCharges = !isDeliveryOrder && cashOnlyForCollection ? new ArrayList<>() : (List) AppPreferences.get(this.myOrders, "ORDER_SUPPLEMENTAL_CHARGES");

        this.paymentProvider = myOrders.getPaymentProvider();
        this.paymentEnabled = paymentProvider != PaymentProvider.NONE;

        if (!myOrders.isDeliveryOrder() && ((Boolean) AppPreferences.get(myOrders, "CASH_ONLY_FOR_COLLECTION"))) {
            this.paymentEnabled = false;
        }

        this.paymentLayout = (LinearLayout) findViewById(R.id.payment_layout);
        this.surchargeText = (TextView) findViewById(R.id.surcharge_text);
        this.confirmButton = (Button) findViewById(R.id.confirm_order_button);

        // When ordering is closed, an info dialog is shown but the screen still finishes setting
        // up.
        final boolean isAllowOrdering = fs.isOrderingWindowOpen() || fs.open;
        if (!isAllowOrdering) {
            showInfoDialog();
        }

        Intent i = getIntent();
        // After recreation, orderTotalAmount is the pre-surcharge value written by
        // onSaveInstanceState, so the updateSurcharge call below adds the surcharge back exactly
        // once.
        if (savedInstanceState != null) {
            orderTotalAmount = savedInstanceState.getString("orderTotalAmount");
            orderDeliveryAmount = savedInstanceState.getString("orderDeliveryAmount");
            orderItems = savedInstanceState.getParcelableArrayList("orderItems");
            discounts = savedInstanceState.getParcelableArrayList("discounts");
            stripePaymentIntentClientSecret = savedInstanceState.getString("stripePaymentIntentClientSecret");
            stripePaymentIntentId = savedInstanceState.getString("stripePaymentIntentId");
        } else {
            orderTotalAmount = i.getExtras().getString("orderTotalAmount");
            orderDeliveryAmount = i.getExtras().getString("orderDeliveryAmount");
            orderItems = i.getParcelableArrayListExtra("orderItems");
            discounts = i.getParcelableArrayListExtra("discounts");
            stripePaymentIntentClientSecret = i.getExtras().getString("stripePaymentIntentClientSecret");
            stripePaymentIntentId = i.getExtras().getString("stripePaymentIntentId");
        }

        DeliveryAddress deliveryAddress = null;
        // The delivery address is taken from the first stored DeliveryAddressRecord, and the Realm
        // instance is closed right after the values are copied into the request model.
        if (myOrders.isDeliveryOrder()) {
            Realm realm = Realm.getDefaultInstance();
            DeliveryAddressRecord daRecord = realm.where(DeliveryAddressRecord.class).findFirst();
            deliveryAddress = new DeliveryAddress(
                    daRecord.getFirstLine(),
                    daRecord.getSecondLine(),
                    daRecord.getTown(),
                    null,
                    daRecord.getAddressId(),
                    daRecord.getPostcode()
            );
            realm.close();
        }

        String appVersion;
        try {
            appVersion = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "unknown";
        }

        /* order meta data */
        orderRequest.setOrderItems(orderItems);
        if (discounts != null && discounts.size() > 0) {
            orderRequest.setDiscounts(discounts);
        }
        orderRequest.setAppVersion(appVersion);
        orderRequest.setDeviceId(myOrders.getDeviceUuid());
        // A fresh UUID is created on each onCreate, so a recreated activity submits under a new
        // request id.
        orderRequest.setRequestId(UUID.randomUUID().toString());
        // orderDeliveryAmount must be a numeric string, or the BigDecimal constructor throws.
        orderRequest.setDeliveryAmount(new BigDecimal(orderDeliveryAmount));
        orderRequest.setDeliveryAddress(deliveryAddress);

        this.cashOptionText = (TextView) findViewById(R.id.cash_method_text);

        this.paymentMethodGroup = (SegmentedGroup) findViewById(R.id.payment_method_group);

        // Card is selected by default. The cash toggle is shown only when cash is allowed and, for
        // delivery orders, upfront payment is not required.
        if (paymentEnabled) {
            RadioButton cashOption =  (RadioButton) findViewById(R.id.payment_cash);
            if (myOrders.isDeliveryOrder()) {
                cashOption.setText("Cash on delivery");
            } else {
                cashOption.setText("Pay on collection");
            }

            paymentMethodGroup.check(R.id.payment_card);

            if ((Boolean) AppPreferences.get(myOrders, "ALLOW_CASH_PAYMENTS")) {
                if (myOrders.isDeliveryOrder()) {
                    if (!(Boolean) AppPreferences.get(myOrders, "UPFRONT_PAYMENT_FOR_DELIVERY")) {
                        cashOptionText.setVisibility(View.VISIBLE);
                        paymentMethodGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    cashOptionText.setVisibility(View.VISIBLE);
                    paymentMethodGroup.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When payment is disabled, cash is forced and a fixed pay-on-fulfilment label
            // replaces the toggle.
            paymentMethodGroup.check(R.id.payment_cash);

            TextView label = (TextView) findViewById(R.id.pay_on_fulfilment_text);

            if (myOrders.isDeliveryOrder()) {
                label.setText("Cash on delivery");
            } else {
                label.setText("Pay on collection");
            }

            surchargeText.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
        }
        // The listener is attached after the programmatic check calls above, so those initial
        // selections do not trigger it.
        paymentMethodGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));


        TextView listTitle = (TextView) findViewById(R.id.basket_item_title);
        listTitle.setText(getString(R.string.complete_order_basket_item_list_header, orderItems.size()));

        this.totalText = (TextView) findViewById(R.id.complete_order_total_label);
        totalText.setText(getString(R.string.total, orderTotalAmount));

        /***********************************
         * Fullfilment time field changes
         ***********************************/
        TextView timeLabel = (TextView) findViewById(R.id.complete_order_fullfilment_time_label);
        if (myOrders.isDeliveryOrder()) {
            timeLabel.setText("Delivery Time");
        } else {
            timeLabel.setText("Collection Time");
        }

        TextView timeField = (TextView) findViewById(R.id.complete_order_fullfilment_time);

        Object beatTheQueueValue = AppPreferences.get(myOrders, "ORDER_IS_BEAT_THE_QUEUE");
        final boolean isBeatTheQueue = beatTheQueueValue != null && (Boolean) beatTheQueueValue;

        String currentFulfilmentTime = null;
        // The beat-the-queue setting shows only a minute count. With no chosen time, the estimate
        // is the fulfilment minutes added to the current time truncated to the minute.
        if (isBeatTheQueue) {
            String fullfilmentTimeStr = myOrders.getBeatTheQueueFulfilmentTime() + " mins";
            timeField.setText(fullfilmentTimeStr);
        } else if (myOrders.getFulfilmentTime() == null) {
            StringBuilder fullfilmentTimeStr = new StringBuilder().append(fs.getFulfilmentMinutes()).append(" mins (");

            // Current time truncated to the minute, plus the fulfilment minutes
            Date now = Calendar.getInstance().getTime();
            int fulfilmentMinutes = fs.getFulfilmentMinutes();
            SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            String nowStr = minuteFormat.format(Long.valueOf(now.getTime()));
            try {
                Date nowToMinute = minuteFormat.parse(nowStr);
                // For example, at 14:07:45 with 20 fulfilment minutes, the time truncates to 14:07
                // and the estimate is 14:27, which shows as "20 mins (" followed by the formatted
                // time and ")".
                Date fulfilmentDate = new Date(fulfilmentMinutes * 60000L + nowToMinute.getTime());
                currentFulfilmentTime = fs.orders.formatTime(fulfilmentDate);
            } catch (Exception e) {
                Log.e("MyOrders", "currentFulfilmentTimeString() parse error: " + e.getLocalizedMessage());
            }

            timeField.setText(fullfilmentTimeStr.append(currentFulfilmentTime).append(")").toString());
        } else {
            timeField.setText(myOrders.formatTime(myOrders.getFulfilmentTime()));
        }
        /***********************************/


        /***********************************
         * Setup order notes.
         ***********************************/
        this.notesInput = (EditText) findViewById(R.id.orderNotes);

        // This must follow the assignment of totalText, because updateSurcharge writes the new
        // total into that view.
        updateSurcharge();

        if (paymentEnabled) {
            switch (paymentProvider) {
                case STRIPE:
                    StripeKeys keys = (StripeKeys) AppPreferences.get(myOrders, "STRIPE_KEYS");
                    // With a connect setup, the platform publishable key is used along with the
                    // merchant's connected account id. Otherwise the merchant's own publishable
                    // key is used.
                    if (keys.stripeConnect()) {
                        PaymentConfiguration.init(this, StripeKeys.myOrdersStripePublishableKey(false));

                        this.stripe = new com.stripe.android.Stripe(this,
                                StripeKeys.myOrdersStripePublishableKey(false),
                                keys.getStripeConnectAccountId());
                    } else {
                        PaymentConfiguration.init(this, keys.publishableKey());
                        this.stripe = new com.stripe.android.Stripe(this, keys.publishableKey());
                    }

                    this.stripeProgressDialog = new ProgressDialog(this);
                    this.stripeProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.stripeProgressDialog.setMessage(getString(R.string.complete_stripe_payment_progress_dialog));
                    this.stripeProgressDialog.setIndeterminate(true);
                    this.stripeProgressDialog.setCancelable(false);

                    paymentLayout.setVisibility(View.VISIBLE);
                    break;
                case STRIPE_EXPRESS:
                    PaymentConfiguration.init(
                            this,
                            StripeKeys.myOrdersStripePublishableKey(false)
                    );

                    // The PaymentSheet registers for activity results, which the library requires
                    // while the activity is being created, so it is built here and not at pay
                    // time.
                    paymentSheet = new PaymentSheet(this, new PaymentResultListener(this));

                    confirmButton.setText(R.string.stripe_express_button_label);
                    break;
                // Any other provider gets the plain take-order button label.
                default:
                    confirmButton.setText(R.string.take_order_button_label);
                    break;
            }
        } else {
            paymentLayout.setVisibility(View.GONE);
            confirmButton.setText(R.string.take_order_button_label);
        }

        this.confirmButton.setOnClickListener(new ClickDispatcher(3, this));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("orderItems", orderItems);
        outState.putParcelableArrayList("discounts", discounts);
        // The surcharge is added again in onCreate, so the total without it is kept
        outState.putString("orderTotalAmount", totalBeforeSurcharge != null ? totalBeforeSurcharge : orderTotalAmount);
        outState.putString("orderDeliveryAmount", orderDeliveryAmount);
        // The intent values are saved so that a card confirmation or placeholder submission still
        // works after recreation.
        outState.putString("stripePaymentIntentClientSecret", stripePaymentIntentClientSecret);
        outState.putString("stripePaymentIntentId", stripePaymentIntentId);
    }

}
