/*
 * Runs the welcome screen: onCreate sets the layout and fullscreen flag, then initViews fades in
 * the content, decides from resource flags and stored availability lists which order-type buttons
 * to show, wires segment and retry listeners and requests promotions. loadMerchant shows a
 * progress dialog, trims the Realm basket and fetches the merchant asynchronously. Results from
 * the location picker and fulfilment-time screens come back through onActivityResult, which stores
 * the chosen location, empties the basket or moves on through openNextScreen. Static helpers clear
 * the basket, turn an HH:mm string into text or minutes, and test a trading day against a time.
 */
package uk.co.torvotix.my_orders;


import app.ui.ActivityCallback;
import app.ui.FulfilmentSlots;
import app.ui.LoyaltyFragment;
import app.ui.LoyaltyListener;
import app.ui.NoOpDialogListener;
import app.ui.OpeningHoursFragment;
import app.ui.PageChangeListener;
import app.ui.SegmentClickListener;
import app.ui.WelcomeClickListener;
import app.ui.WelcomeDialogListener;

import basket.BasketExtraChoice;
import basket.BasketItem;
import basket.BasketOptionChoice;

import callbacks.PromotionsCallback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prefs.AppPreferences;

import retrofit2.Callback;

import uk.co.torvotix.my_orders.api.MyOrdersAPIClient;
import uk.co.torvotix.my_orders.models.Merchant.Merchant;

public class WelcomeActivity extends AppCompatActivity implements LoyaltyListener
{
    /**
     * Request codes matched in onActivityResult, for the location picker result and the
     * fulfilment-time result.
     */
    protected static final int RC_LOCATION_ID = 1000;
    protected static final int RC_FULFILMENT_TIME = 2000;

    /**
     * Returned by parseFulfilmentMinutes when the text cannot be parsed.
     */
    public static final int DEFAULT_FULFILMENT_MINUTES = 30;

    public static final int INITIAL_STATE = 0;

    public OpeningHoursFragment pendingListener;
    public PageChangeListener pendingCallback;

    public ProgressDialog progressDialog;
    public LinearLayout promotionsLayout;
    public LinearLayout ordersLayout;
    public LinearLayout loadingLayout;
    public FragmentManager fragmentManager;

    public MyOrdersAPIClient apiClient;
    public MyOrders myOrdersApp;

    public ViewPager viewPager;

    /**
     * Set at the end of initViews; onActivityResult calls initViews only while this is still
     * false.
     */
    public boolean dataLoaded = false;
    public boolean pendingRefresh = false;

    /**
     * Compared with 1 in onActivityResult when a location is chosen on an already loaded screen.
     */
    public int resultState = INITIAL_STATE;

    public static void showAlert(WelcomeActivity welcomeActivity)
    {
        // Takes the activity explicitly and uses it both as the dialog context and for string
        // lookups; the positive button hands it to WelcomeDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(welcomeActivity);
        String title = welcomeActivity.getString(R.string.merchant_inaccessible_title);
        builder.setTitle(title);
        builder.setMessage(welcomeActivity.getString(R.string.merchant_inaccessible_message));

        // Setup Yes / No listener.
        builder.setPositiveButton(welcomeActivity.getString(R.string.try_again), new WelcomeDialogListener(welcomeActivity, 0));

        builder.setOnCancelListener(new NoOpDialogListener(20));

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    public final void loadMerchant(boolean refreshBasket)
    {
        // The dialog is built once and reused; later calls only show it again.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            // show() throws BadTokenException when the activity's window is no longer valid; the
            // error is swallowed so the merchant request still goes out.
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // Window token has gone away.
            }
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after the first show() because ProgressDialog installs its own layout when first
            // created, which would replace content set earlier; the transparent window background
            // lets the custom layout draw without the dialog frame.
            progressDialog.setContentView(R.layout.progress_dialog);
        }
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            // Window token has gone away.
        }

        // Drops only non-loyalty basket items before the merchant is fetched; the response arrives
        // later in ActivityCallback, which receives refreshBasket.
        clearOrderCache(false);
        apiClient.getMerchantAPI().getMerchant(null).enqueue((Callback) new ActivityCallback(this, refreshBasket, 1));
    }

    public final void loadPromotions()
    {
        // The loading view is hidden and promotions shown before the request starts, so the layout
        // does not wait for the response.
        loadingLayout.setVisibility(View.GONE);
        promotionsLayout.setVisibility(View.VISIBLE);

        apiClient.getPromotionsAPI().getPromotions().enqueue(new PromotionsCallback(9, this, this, false));
    }

    public final void initViews()
    {
        LinearLayout primaryLayout = (LinearLayout)findViewById(R.id.primary_layout);
        // Fades the primary layout from fully transparent to opaque over 1.5 seconds, slowing
        // toward the end.
        Animation animation = new AlphaAnimation(0.0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1500);

        primaryLayout.setAnimation(animation);

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        ordersLayout = (LinearLayout)findViewById(R.id.orders_layout);
        promotionsLayout = (LinearLayout)findViewById(R.id.promotions_layout);
        loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);

        ordersLayout = (LinearLayout)findViewById(R.id.orders_layout);

        promotionsLayout = (LinearLayout)findViewById(R.id.promotions_layout);

        loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);

        TextView retryLoading = (TextView)findViewById(R.id.retry);
        retryLoading.setOnClickListener(new WelcomeClickListener(this, 0));

        fragmentManager = getSupportFragmentManager();

        Button deliveryButton = (Button)findViewById(R.id.delivery_button);

        boolean isDeliveryEnabled = false;

        // Delivery needs the is_delivery string resource to read true and at least one true entry
        // in the stored DELIVERY_AVAILABLE list; otherwise the button is hidden.
        if (Boolean.parseBoolean(myOrdersApp.getString(R.string.is_delivery)))
        {
            Context context = myOrdersApp;

            // The preference must hold a List of Boolean or null values; null entries are skipped
            // and the first true entry ends the scan, e.g. [false, null, true] enables delivery.
            List deliveryAvailable = (List) AppPreferences.get(context, "DELIVERY_AVAILABLE");

            for (int i = 0; i < deliveryAvailable.size(); i++)
            {
                if (deliveryAvailable.get(i) != null && ((boolean)deliveryAvailable.get(i)))
                {
                     isDeliveryEnabled = true;
                     break;
                }
            }

            // Fall back to the app-wide delivery setting.
            if (!isDeliveryEnabled)
            {
                isDeliveryEnabled = Boolean.parseBoolean(context.getString(R.string.is_delivery));
            }

            if (isDeliveryEnabled)
            {
                deliveryButton.setOnClickListener(new WelcomeClickListener(this, 1));
            }
            else
            {
                deliveryButton.setVisibility(View.GONE);
            }
        }
        else
        {
            deliveryButton.setVisibility(View.GONE);
        }

        Button collectionButton = (Button)findViewById(R.id.collection_button);
        boolean isCollectionEnabled = false;

        {
            Context context = myOrdersApp;

            // Collection has no resource flag: any true entry in COLLECTION_AVAILABLE shows and
            // wires the button, and an empty or all-false list hides it.
            List collectionAvailable = (List) AppPreferences.get(context, "COLLECTION_AVAILABLE");

            for (int i = 0; i < collectionAvailable.size(); i++)
            {
                if (collectionAvailable.get(i) != null && ((boolean)collectionAvailable.get(i)))
                {
                    isCollectionEnabled = true;
                    break;
                }
            }

            if (isCollectionEnabled)
            {
                collectionButton.setOnClickListener(new WelcomeClickListener(this, 2));
            }
            else
            {
                collectionButton.setVisibility(View.GONE);
            }
        }

        Button extraButton = (Button)findViewById(R.id.extra_button);
        // The extra button is shown and wired only when the is_extra_feature resource reads true.
        if (Boolean.parseBoolean(myOrdersApp.getString(R.string.is_extra_feature)))
        {
            extraButton.setOnClickListener(new WelcomeClickListener(this, 3));
        }
        else
        {
            extraButton.setVisibility(View.GONE);
        }

        TextView segmentOne = (TextView)findViewById(R.id.segment_one);
        TextView segmentTwo = (TextView)findViewById(R.id.segment_two);
        TextView segmentThree = (TextView)findViewById(R.id.segment_three);

        // Each segment's listener receives all three views plus its own position, so one click can
        // update the other segments too.
        segmentOne.setOnClickListener(new SegmentClickListener(this, segmentOne, segmentTwo, segmentThree, 0));
        segmentTwo.setOnClickListener(new SegmentClickListener(this, segmentOne, segmentTwo, segmentThree, 1));
        segmentThree.setOnClickListener(new SegmentClickListener(this, segmentOne, segmentTwo, segmentThree, 2));

        // Promotions are requested before dataLoaded is set, so the flag turns true only once
        // every view is wired and the request is queued.
        loadPromotions();

        dataLoaded = true;
    }

    public final void openNextScreen()
    {
        // Delivery orders go to postcode entry first; other orders go to time selection when
        // FulfilmentSlots reports orderable, otherwise straight to the menu categories.
        if (myOrdersApp.isDeliveryOrder())
        {
            startActivity(new Intent(this, PostcodeActivity.class));
        }
        else
        {
            if (new FulfilmentSlots(myOrdersApp).isOrderable())
            {
                Intent intent = new Intent(this, FulfilmentTimeActivity.class);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, MenuCategoriesActivity.class);
                intent.putExtra("loyaltyRedemptionFreeItem", false);
                startActivity(intent);
            }
        }
    }

    public static void clearOrderCache(boolean isNewLocation)
    {
        RealmResults<BasketItem> items;
        // getDefaultInstance is balanced by the close() at the end; every query here runs before
        // the write transaction begins.
        Realm realm = Realm.getDefaultInstance();

        // A new location wipes every basket item along with all option and extra choices;
        // otherwise only items not flagged loyaltyRedemption are removed, together with their own
        // choices, so loyalty redemptions survive.
        if (isNewLocation)
        {
            items = realm.where(BasketItem.class).findAll();
            RealmResults optionChoices = realm.where(BasketOptionChoice.class).findAll();
            RealmResults extraChoices = realm.where(BasketExtraChoice.class).findAll();

            realm.beginTransaction();

            optionChoices.deleteAllFromRealm();
            extraChoices.deleteAllFromRealm();
        }
        else
        {
            RealmQuery items2 = realm.where(BasketItem.class);
            items2.equalTo("loyaltyRedemption", Boolean.FALSE);

            items = items2.findAll();

            realm.beginTransaction();

            // Each item's choice lists are emptied before the items themselves are deleted, since
            // a deleted item's lists can no longer be read.
            for (int i = 0; i < items.size(); i++)
            {
                RealmList realmObjects = items.get(i).getExtraChoices();
                RealmList optionChoices = items.get(i).getOptionChoices();

                realmObjects.deleteAllFromRealm();
                optionChoices.deleteAllFromRealm();
            }
        }

        // Both branches share this delete and the commit, which closes the transaction opened in
        // whichever branch ran.
        items.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();
    }

    public static String formatFulfilmentTime(String text)
    {
        String timeAsString = null;
        SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");

        try
        {
            // The HH:mm text is read as a time of day; e.g. 01:30 gives hour 1 and minute 30.
            Date time = hmFormat.parse(text);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);

            // Hours above 1 use the plural, exactly 1 the singular and 0 adds nothing; minutes are
            // appended only when above 0. So 02:00 gives "2 hours", 01:30 gives "1 hour 30
            // minutes", 00:45 gives "45 minutes" and 00:00 returns null.
            if (calendar.get(Calendar.HOUR_OF_DAY) > 1)
            {
                timeAsString = calendar.get(Calendar.HOUR_OF_DAY) + " hours";
            }
            else if (calendar.get(Calendar.HOUR_OF_DAY) > 0)
            {
                timeAsString = calendar.get(Calendar.HOUR_OF_DAY) + " hour";
            }

            if (calendar.get(Calendar.MINUTE) > 0)
            {
                if (timeAsString == null)
                {
                    timeAsString = calendar.get(Calendar.MINUTE) + " minutes";
                }
                else
                {
                    timeAsString = timeAsString + " " + calendar.get(Calendar.MINUTE) + " minutes";
                }
            }
        }
        catch (ParseException e)
        {
            // On unparseable text the error is logged and null is returned.
            Log.e("MyOrders", "Error parsing fulfilment time", e);
        }

        return timeAsString;
    }

    public static Integer parseFulfilmentMinutes(String text)
    {
        // Starts at the 30-minute default so unparseable text still yields a value.
        Integer aInt = WelcomeActivity.DEFAULT_FULFILMENT_MINUTES;
        SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");
        try
        {
            Date fulfilmentTime = hmFormat.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fulfilmentTime);

            // Hours times 60 plus minutes; e.g. 01:30 gives 60 + 30 = 90.
            aInt = calendar.get(Calendar.HOUR_OF_DAY) * 60;
            aInt += calendar.get(Calendar.MINUTE);
        }
        catch (ParseException e) {
            Log.e("MyOrders", "Error parsing fulfilment time", e);
        }

        return aInt;
    }

    public static boolean isOpenAt(Merchant.TradingDay tradingDay, Date date)
    {
        // A day not open for dinner always yields false. Otherwise the parsed dinner closing time
        // is the upper bound, and with lunch as well the date must also fall strictly after the
        // parsed lunch closing time; e.g. with lunch closing 14:00 and dinner closing 22:00, 15:00
        // passes but 13:00 and 14:00 do not.
        if (tradingDay.isOpenForDinner())
        {
            Date dinnerOpeningDate = MyOrders.parseTradingHours(tradingDay.getDinnerClosingTime());
            if (tradingDay.isOpenForLunch())
            {
                return date.after(MyOrders.parseTradingHours(tradingDay.getLunchClosingTime())) && date.before(dinnerOpeningDate);
            }
            else
            {
                return date.before(dinnerOpeningDate);
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RC_LOCATION_ID) {
            if (resultCode == RESULT_OK) {
                // The result intent must carry extras; getInt returns 0 when selectedLocationId is
                // absent.
                Bundle extras = intent.getExtras();
                int selectedLocationId = extras.getInt("selectedLocationId");

                Context context = myOrdersApp;
                // The chosen id goes to AppPreferences and is also kept as previouslyUsedLocation
                // in the Location SharedPreferences; apply() writes it in the background.
                AppPreferences.put(context, "LOCATION_ID", selectedLocationId);

                SharedPreferences locationPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = locationPreferences.edit();
                editor.putInt("previouslyUsedLocation", selectedLocationId);
                editor.apply();

                // A new location empties the whole basket, loyalty redemptions included.
                clearOrderCache(true);

                // initViews runs here only if it has not run yet.
                if (!dataLoaded) {
                    initViews();
                } else if (resultState == 1) {
                    throw null;
                }
            }
        }
        else if (requestCode == RC_FULFILMENT_TIME)
        {
            // Runs for any result code, including a cancelled time selection.
            openNextScreen();
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Fragments of other types are left alone; a LoyaltyFragment gets this activity as its
        // listener.
        if (fragment instanceof LoyaltyFragment) {
            LoyaltyFragment loyaltyFragment = (LoyaltyFragment) fragment;
            loyaltyFragment.listener = this;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_layout);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The application and API client are assigned before initViews, which reads myOrdersApp
        // and, through loadPromotions, uses apiClient.
        myOrdersApp = (MyOrders)getApplicationContext();
        apiClient = new MyOrdersAPIClient(this);

        initViews();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The fullscreen flag is reapplied on every resume, not only at creation.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
