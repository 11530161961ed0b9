package uk.co.torvotix.my_orders.api;

import A6.g_2;

import B7.N_2;
import B7.V_2;
import B7.d_2;

import G.Q0_2;

import I6.a_2;

import N4.k_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import prefs.AppPreferences;

import n4.b_2;

import uk.co.torvotix.my_orders.MyOrders;

import v6.m_2;
import v6.n_2;
import v6.o_2;
import v6.p;
import v6.t_2;
import v6.u_2;
import v6.x_2;
import v6.z_2;

public class MyOrdersAPIClient {

    private static final String LOG_TAG = "MyOrders";

    /**
     * Static, so each new client replaces the adapter that every instance's getters use.
     */
    private static V_2 mMyOrdersRetrofitAdapter;

    public MyOrdersAPIClient(final Context context) {
        final MyOrders myOrders = (MyOrders) context.getApplicationContext();

        final String clientId = (String) AppPreferences.get(myOrders, "CLIENT_ID");
        final String deviceId = myOrders.getDeviceUuid();

        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, e.getLocalizedMessage());
            // Fall back so the X-App-Version header always gets a value.
            version = "unknown";
        }

        final String version_final = version;

        t_2 clientBuilder = new t_2();
        // Runs for every call and adds the same fixed headers whatever the endpoint.
        p headerInterceptor = new p() {
            @Override
            public z_2 intercept(o_2 chain) {
                g_2 realChain = (g_2) chain;
                b_2 request = realChain.f;
                Q0_2 builder = request.j();
                // Sent on every request; clientId is read once, when this client is built.
                builder.o("Authorization", "Token token=" + clientId);
                // header to tell the Customer API the platform the request came from
                builder.o("X-Platform", "Android");
                // header to tell the Customer API the version of the app which made the request
                builder.o("X-App-Version", version_final);
                // header to tell the Customer API what this device's id is
                builder.o("X-Device-Id", deviceId);
                builder.o("X-Stripe-API-Version", "2019-03-14");

                // set the original method and body
                builder.p((String) request.d, (x_2) request.f);

                return realChain.b(builder.l());
            }
        };
        // The header interceptor goes in before the second one, keeping that list order.
        clientBuilder.c.add(headerInterceptor);
        a_2 extraInterceptor = new a_2();
        extraInterceptor.a = 1;
        extraInterceptor.a = 1;
        clientBuilder.c.add(extraInterceptor);
        u_2 httpClient = new u_2(clientBuilder);

        N_2 platform = N_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        m_2 urlBuilder = new m_2();
        urlBuilder.e(null, System.getProperty("myorders.baseUrl", "https://shop.example/customer_api/v2/"));
        n_2 baseUrl = urlBuilder.a();
        // the base URL's last path segment must be empty, i.e. the URL ends in /
        List pathSegments = baseUrl.g;
        // Dropping the trailing slash from the URL above makes construction throw here.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        k_2 gson = new k_2();
        converterFactories.add(new C7.a_2(gson));
        Executor executor = platform.a();
        // Caller-supplied factories (none here) stay ahead of the defaults appended below.
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        B7.p defaultCallAdapterFactory = new B7.p(executor);
        allCallAdapterFactories.addAll(platform.a
                ? Arrays.asList(new d_2[]{B7.k_2.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        // Capacity is exact: built-ins, JSON, plus one when platform.a holds, e.g. 3.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        B7.b_2 builtInConverters = new B7.b_2();
        builtInConverters.a = true;
        // Built-in converters are placed first, ahead of the JSON converter.
        allConverterFactories.add(builtInConverters);
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(B7.z_2.a) : Collections.emptyList());
        // Both lists are wrapped unmodifiable so later code cannot change them.
        mMyOrdersRetrofitAdapter = new V_2(httpClient, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories));
    }

    public LoyaltyAPI getLoyaltyAPI() {
        // Each getter goes through whichever adapter the latest constructor stored.
        return (LoyaltyAPI) mMyOrdersRetrofitAdapter.b(LoyaltyAPI.class);
    }

    public MerchantAPI getMerchantAPI() {
        return (MerchantAPI) mMyOrdersRetrofitAdapter.b(MerchantAPI.class);
    }

    public OrderAPI getOrderAPI() {
        return (OrderAPI) mMyOrdersRetrofitAdapter.b(OrderAPI.class);
    }

    public PromotionsAPI getPromotionsAPI() {
        return (PromotionsAPI) mMyOrdersRetrofitAdapter.b(PromotionsAPI.class);
    }

    public StripePaymentIntentAPI getStripePaymentIntentAPI() {
        return (StripePaymentIntentAPI) mMyOrdersRetrofitAdapter.b(StripePaymentIntentAPI.class);
    }

    public TableBookingAPI getTableBookingAPI() {
        return (TableBookingAPI) mMyOrdersRetrofitAdapter.b(TableBookingAPI.class);
    }

    public ValidatePaymentMethodsAPI getValidatePaymentMethodsAPI() {
        return (ValidatePaymentMethodsAPI) mMyOrdersRetrofitAdapter.b(ValidatePaymentMethodsAPI.class);
    }
}
