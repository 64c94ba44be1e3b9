// Stand-in for Adyen Checkout's com.adyen.checkout.core.PaymentMethodHandler: starts the payment screen for a
// result; Util reads that result back from the result Intent.
package com.adyen.checkout.core;

import android.app.Activity;
import android.content.Intent;

public interface PaymentMethodHandler {

    String RESULT_PAYMENT_RESULT = "RESULT_PAYMENT_RESULT";
    String RESULT_CHECKOUT_EXCEPTION = "RESULT_CHECKOUT_EXCEPTION";

    void handlePaymentMethodDetails(Activity activity, int requestCode);

    final class Util {

        private Util() {
        }

        public static PaymentResult getPaymentResult(Intent data) {
            return data == null ? null : data.getParcelableExtra(RESULT_PAYMENT_RESULT);
        }

        public static CheckoutException getCheckoutException(Intent data) {
            return data == null ? null : (CheckoutException) data.getSerializableExtra(RESULT_CHECKOUT_EXCEPTION);
        }
    }
}
