/*
 * Adyen version of the add-card flow, limited to credit card types. The credentials are the SDK
 * token and return URL from Adyen's setup callback. Once the backend session is ready, the Adyen
 * card screen is launched, and its activity result is fed into the base class's emitter to
 * continue the flow.
 */
package com.app.tgtg.services.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.app.tgtg.R;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class AdyenAddCardManager extends AddCardManager {

    public AdyenAddCardManager() {
        super(SupportedPaymentProviderConstant.getCreditCardOnlyTypes());
    }

    @Override
    public void onActivityResult(int resultCode, final Intent data) {
        // The hosting activity has to forward the result of the request started in onSessionReady
        // here, and only after a SUCCESS session has set the emitter.
        switch (resultCode) {
            case Activity.RESULT_OK:
                PaymentResult paymentResult = PaymentMethodHandler.Util.getPaymentResult(data);
                // The payload goes on to the recurring-payment call with null extra information.
                emitter.onSuccess(new Pair(paymentResult.getPayload(), null));
                break;
            case Activity.RESULT_CANCELED:
                // cancelled: nothing is emitted
                break;
            // Any other code still emits success with the exception's payload, so the error
            // payload is sent on to the recurring-payment call instead of failing the chain.
            default:
                CheckoutException checkoutException = PaymentMethodHandler.Util.getCheckoutException(data);
                emitter.onSuccess(new Pair(checkoutException.getPayload(), null));
        }
    }

    /**
     * Only the setup callback's token and return URL are emitted; a setup error becomes a "FAILED"
     * PaymentException.
     */
    private void launchCheckout(MaybeEmitter emitter) throws Exception {
        CheckoutController.startPayment(activity, new CheckoutSetupParametersHandler() {
            @Override
            public void onRequestPaymentSession(@NonNull CheckoutSetupParameters parameters) {
                emitter.onSuccess(new Pair(parameters.getSdkToken(), parameters.getReturnUrl()));
            }

            @Override
            public void onError(@NonNull CheckoutException exception) {
                emitter.onError(new PaymentException("FAILED"));
            }
        });
    }

    @Override
    protected Maybe<Pair<String, String>> createPaymentCredentials() {
        return Maybe.create(emitter -> launchCheckout(emitter));
    }

    @Override
    protected void onSessionReady(PaymentSession paymentSession) {
        // With a null provider session id, nothing is launched and the flow keeps waiting.
        if (paymentSession.paymentProviderSessionId != null) {
            CheckoutController.handlePaymentSessionResponse(activity, paymentSession.paymentProviderSessionId, new StartPaymentParametersHandler() {
                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters parameters) {
                    CheckoutController
                            .getCheckoutHandler(parameters)
                            .handlePaymentMethodDetails(activity, 1); // requestCode must be from 0 to 65535
                }

                @Override
                public void onError(@NonNull CheckoutException e) {
                    Toast.makeText(activity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                    // Completing without a value ends the chain quietly, since run subscribes only
                    // to success and error; the toast is the only feedback.
                    emitter.onComplete();
                }
            });
        }
    }
}
