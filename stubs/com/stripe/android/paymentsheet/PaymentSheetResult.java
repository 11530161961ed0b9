// Stand-in for the Stripe SDK's payment sheet outcomes (not served): completed, canceled, or failed with an error.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {
    private PaymentSheetResult() {
    }

    /**
     * Completed and Canceled are classes created with new here, where the Stripe SDK has them as
     * single objects.
     */
    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
