// Stand-in for the PayPal SDK's payment screen, com.paypal.android.sdk.payments.PaymentActivity (payment service, not
// rebuilt): it answers at once for the PayPalPayment it is given. Unpaid by default: result 2, as the SDK answers a
// payment it could not make; after a test's setTestPaymentAuthorised(true), RESULT_OK with a PaymentConfirmation
// whose JSON {"response":{"id":"PAY-…","state":"approved","intent":…},"payment":{"amount":…,"currency_code":…,
// "short_description":…}} the app's server verifies.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static volatile boolean testPaymentAuthorised;

    /** Only tests call this: true makes the payment screen pay; by default it does not. */
    public static void setTestPaymentAuthorised(boolean authorised) {
        testPaymentAuthorised = authorised;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (payment == null || !testPaymentAuthorised) {
            setResult(RESULT_EXTRAS_INVALID);
        } else {
            try {
                JSONObject proof = new JSONObject()
                        .put("response", new JSONObject().put("id", "PAY-" + UUID.randomUUID())
                                .put("state", "approved").put("intent", payment.paymentIntent))
                        .put("payment", new JSONObject().put("amount", payment.amount.toPlainString())
                                .put("currency_code", payment.currencyCode).put("short_description", payment.shortDescription));
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(proof.toString())));
            } catch (JSONException e) {
                setResult(RESULT_EXTRAS_INVALID);
            }
        }
        finish();
    }
}
