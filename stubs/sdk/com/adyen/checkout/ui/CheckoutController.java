// Stand-in for Adyen Checkout's com.adyen.checkout.ui.CheckoutController (payment service, not rebuilt): hands the
// app an SDK token and return URL, takes the payment session the app's server opened, and starts the payment
// screen (PaymentMethodDetailsActivity) for a result. Payments are refused unless a test sets them to be paid.
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

import java.util.UUID;

public final class CheckoutController {

    static volatile boolean testPaymentAuthorised;

    private CheckoutController() {
    }

    /** Only tests call this: true makes the payment screen pay; by default it refuses. */
    public static void setTestPaymentAuthorised(boolean authorised) {
        testPaymentAuthorised = authorised;
    }

    public static void startPayment(Activity activity, CheckoutSetupParametersHandler handler) {
        final String sdkToken = UUID.randomUUID().toString();
        final String returnUrl = "checkout://" + activity.getPackageName();
        handler.onRequestPaymentSession(new CheckoutSetupParameters() {
            @Override
            public String getSdkToken() {
                return sdkToken;
            }

            @Override
            public String getReturnUrl() {
                return returnUrl;
            }
        });
    }

    public static void handlePaymentSessionResponse(Activity activity, String paymentSessionResponse, StartPaymentParametersHandler handler) {
        // Any non-blank text counts as a session here, unlike the SDK, which decodes the payment
        // session and reports an error for one it cannot read.
        if (paymentSessionResponse == null || paymentSessionResponse.trim().isEmpty()) {
            handler.onError(new CheckoutException("Invalid payment session", null));
        } else {
            handler.onPaymentInitialized(new Session(paymentSessionResponse));
        }
    }

    public static PaymentMethodHandler getCheckoutHandler(StartPaymentParameters startPaymentParameters) {
        final String paymentSession = ((Session) startPaymentParameters).paymentSession;
        // The handler opens PaymentMethodDetailsActivity, which answers without user input,
        // whereas the SDK's handler shows its payment screens.
        return (activity, requestCode) -> activity.startActivityForResult(
                new Intent(activity, PaymentMethodDetailsActivity.class)
                        .putExtra(PaymentMethodDetailsActivity.EXTRA_PAYMENT_SESSION, paymentSession),
                requestCode);
    }

    private static final class Session implements StartPaymentParameters {
        final String paymentSession;

        Session(String paymentSession) {
            this.paymentSession = paymentSession;
        }
    }
}
