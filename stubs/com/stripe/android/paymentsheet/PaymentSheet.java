// Stand-in for the Stripe SDK's payment sheet (not served, and no payment is ever taken): presenting it answers, on the main
// thread, Failed ("not paid") unless a test's own call to setTestResult has set another outcome.
package com.stripe.android.paymentsheet;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public class PaymentSheet {
    private static PaymentSheetResult testResult;

    /** For tests only: the outcome of the next presentation; null (the default) leaves it failed, not paid. */
    public static void setTestResult(PaymentSheetResult result) {
        testResult = result;
    }

    private final PaymentSheetResultCallback callback;

    /**
     * The activity is not used here, whereas the Stripe SDK's constructor registers an activity
     * result launcher with it and so must run before the activity is started.
     */
    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The client secret and configuration are ignored and no sheet is ever shown.
     */
    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        PaymentSheetResult result = testResult != null ? testResult : new PaymentSheetResult.Failed(new Exception("not paid"));
        testResult = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(result));
    }

    public static final class Configuration {
        public final String merchantDisplayName;
        public final GooglePayConfiguration googlePay;
        public final ColorStateList primaryButtonColor;
        public final BillingDetails defaultBillingDetails;

        private Configuration(Builder builder) {
            merchantDisplayName = builder.merchantDisplayName;
            googlePay = builder.googlePay;
            primaryButtonColor = builder.primaryButtonColor;
            defaultBillingDetails = builder.defaultBillingDetails;
        }

        public static final class Builder {
            private final String merchantDisplayName;
            private GooglePayConfiguration googlePay;
            private ColorStateList primaryButtonColor;
            private BillingDetails defaultBillingDetails;

            public Builder(String merchantDisplayName) {
                this.merchantDisplayName = merchantDisplayName;
            }

            public Builder googlePay(GooglePayConfiguration googlePay) {
                this.googlePay = googlePay;
                return this;
            }

            public Builder primaryButtonColor(ColorStateList primaryButtonColor) {
                this.primaryButtonColor = primaryButtonColor;
                return this;
            }

            public Builder defaultBillingDetails(BillingDetails defaultBillingDetails) {
                this.defaultBillingDetails = defaultBillingDetails;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }

    public static final class GooglePayConfiguration {
        public final Environment environment;
        public final String countryCode;

        public GooglePayConfiguration(Environment environment, String countryCode) {
            this.environment = environment;
            this.countryCode = countryCode;
        }

        public enum Environment {
            Production
        }
    }

    public static final class Address {
        public final String country;

        private Address(String country) {
            this.country = country;
        }

        public static final class Builder {
            private String country;

            public Builder country(String country) {
                this.country = country;
                return this;
            }

            public Address build() {
                return new Address(country);
            }
        }
    }

    public static final class BillingDetails {
        public final Address address;

        private BillingDetails(Address address) {
            this.address = address;
        }

        public static final class Builder {
            private Address address;

            public Builder address(Address address) {
                this.address = address;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(address);
            }
        }
    }
}
