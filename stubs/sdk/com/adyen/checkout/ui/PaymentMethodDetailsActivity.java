// Stand-in for Adyen Checkout's payment screen: it answers at once for the payment session it is given. Unpaid by
// default: the result is refused and carries a CheckoutException; paid only after a test's
// CheckoutController.setTestPaymentAuthorised(true), then RESULT_OK with a PaymentResult. Both payloads are JSON
// {"resultCode":"Authorised"|"Refused","paymentSession":"..."}.
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;

import org.json.JSONObject;

public class PaymentMethodDetailsActivity extends Activity {

    static final String EXTRA_PAYMENT_SESSION = "PAYMENT_SESSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String session = getIntent().getStringExtra(EXTRA_PAYMENT_SESSION);
        boolean paid = CheckoutController.testPaymentAuthorised;
        String payload = "{\"resultCode\":\"" + (paid ? "Authorised" : "Refused") + "\",\"paymentSession\":"
                + JSONObject.quote(session == null ? "" : session) + "}";
        if (paid) {
            setResult(RESULT_OK, new Intent().putExtra(PaymentMethodHandler.RESULT_PAYMENT_RESULT, new PaymentResult(payload)));
        } else {
            setResult(RESULT_FIRST_USER, new Intent().putExtra(PaymentMethodHandler.RESULT_CHECKOUT_EXCEPTION,
                    new CheckoutException("Payment refused", payload)));
        }
        finish();
    }
}
