// Stand-in for Adyen Checkout's payment screen: it answers at once for the payment session it is given, with
// RESULT_OK and a PaymentResult whose payload the app's server verifies, as the SDK does for a finished payment.
// Unpaid by default: the payload says refused; authorised only after a test's
// CheckoutController.setTestPaymentAuthorised(true). The payload is JSON
// {"resultCode":"Authorised"|"Refused","paymentSession":"..."}.
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;

import org.json.JSONObject;

public class PaymentMethodDetailsActivity extends Activity {

    static final String EXTRA_PAYMENT_SESSION = "PAYMENT_SESSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String session = getIntent().getStringExtra(EXTRA_PAYMENT_SESSION);
        // The SDK returns an opaque payload that only the payment server reads; here the payload
        // is plain JSON built from the test flag.
        boolean paid = CheckoutController.testPaymentAuthorised;
        String payload = "{\"resultCode\":\"" + (paid ? "Authorised" : "Refused") + "\",\"paymentSession\":"
                + JSONObject.quote(session == null ? "" : session) + "}";
        setResult(RESULT_OK, new Intent().putExtra(PaymentMethodHandler.RESULT_PAYMENT_RESULT, new PaymentResult(payload)));
        finish();
    }
}
