/*
 * Builds one Retrofit adapter that the seven API interfaces share, then hands out implementations
 * of them. The constructor reads the client id, device id and app version and puts them into an
 * OkHttp interceptor that adds authorization and identifying headers to every request. It then
 * stores the adapter in a static field. A client must be constructed before any getter is called,
 * since the getters read that field.
 */
package uk.co.torvotix.my_orders.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import prefs.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.torvotix.my_orders.MyOrders;

public class MyOrdersAPIClient {

    private static final String LOG_TAG = "MyOrders";

    /**
     * Static, so every instance shares it, and each constructor call builds a fresh adapter and
     * replaces it; it is null until the first construction.
     */
    private static Retrofit mMyOrdersRetrofitAdapter;

    public MyOrdersAPIClient(final Context context) {
        // Throws ClassCastException unless the application object is a MyOrders.
        final MyOrders myOrders = (MyOrders) context.getApplicationContext();

        final String clientId = (String) AppPreferences.get(myOrders, "CLIENT_ID");
        final String deviceId = myOrders.getDeviceUuid();

        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, e.getLocalizedMessage());
            // A missing package falls back to the literal "unknown", so the X-App-Version header
            // still gets a value.
            version = "unknown";
        }

        // The anonymous interceptor can capture only effectively final locals, and version is
        // reassigned in the catch, hence this copy.
        final String version_final = version;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // header() replaces any value of the same name already on the request; a null
                // client id becomes the text "Token token=null" through string concatenation.
                builder.header("Authorization", "Token token=" + clientId);
                // header to tell the Customer API the platform the request came from
                builder.header("X-Platform", "Android");
                // header to tell the Customer API the version of the app which made the request
                builder.header("X-App-Version", version_final);
                // header to tell the Customer API what this device's id is
                builder.header("X-Device-Id", deviceId);
                builder.header("X-Stripe-API-Version", "2019-03-14");

                // set the original method and body
                builder.method(request.method(), request.body());

                return chain.proceed(builder.build());
            }
        };
        clientBuilder.addInterceptor(headerInterceptor);
        // Added after the header interceptor, so it sees the added headers; at Level.NONE it logs
        // nothing.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient httpClient = clientBuilder.build();

        Gson gson = new Gson();
        // The Handler::post method reference serves as the callback Executor, and the
        // myorders.baseUrl system property overrides the default base URL.
        mMyOrdersRetrofitAdapter = new Retrofit.Builder()
                .client(httpClient)
                // the base URL's last path segment must be empty, i.e. the URL ends in /
                // Dropping the trailing slash from the URL below makes construction throw here.
                .baseUrl(System.getProperty("myorders.baseUrl", "https://shop.example/customer_api/v2/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks arrive on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Each getter returns a new proxy over the shared adapter, so every interface gets the same
     * headers, JSON converter and main-thread callbacks.
     */
    public LoyaltyAPI getLoyaltyAPI() {
        return mMyOrdersRetrofitAdapter.create(LoyaltyAPI.class);
    }

    public MerchantAPI getMerchantAPI() {
        return mMyOrdersRetrofitAdapter.create(MerchantAPI.class);
    }

    public OrderAPI getOrderAPI() {
        return mMyOrdersRetrofitAdapter.create(OrderAPI.class);
    }

    public PromotionsAPI getPromotionsAPI() {
        return mMyOrdersRetrofitAdapter.create(PromotionsAPI.class);
    }

    public StripePaymentIntentAPI getStripePaymentIntentAPI() {
        return mMyOrdersRetrofitAdapter.create(StripePaymentIntentAPI.class);
    }

    public TableBookingAPI getTableBookingAPI() {
        return mMyOrdersRetrofitAdapter.create(TableBookingAPI.class);
    }

    public ValidatePaymentMethodsAPI getValidatePaymentMethodsAPI() {
        return mMyOrdersRetrofitAdapter.create(ValidatePaymentMethodsAPI.class);
    }
}
