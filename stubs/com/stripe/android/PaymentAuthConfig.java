// Stand-in for the Stripe SDK's 3-D Secure settings (not served): plain values kept by init; no challenge is ever shown.
package com.stripe.android;

public final class PaymentAuthConfig {
    public static PaymentAuthConfig instance;

    public final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config stripe3ds2Config) {
        this.stripe3ds2Config = stripe3ds2Config;
    }

    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    public static final class Builder {
        private Stripe3ds2Config config;

        public Builder set3ds2Config(Stripe3ds2Config config) {
            this.config = config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(config);
        }
    }

    public static final class Stripe3ds2Config {
        public final int timeout;
        public final Stripe3ds2UiCustomization uiCustomization;

        private Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static final class Builder {
            private int timeout;
            private Stripe3ds2UiCustomization uiCustomization;

            /**
             * Takes any value with no range check, and an unset timeout stays 0, whereas the
             * Stripe SDK's builder defaults to 5 and rejects values outside 5 to 99.
             */
            public Builder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    public static final class Stripe3ds2UiCustomization {
        public static final class Builder {
            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization();
            }
        }
    }
}
