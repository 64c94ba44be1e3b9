/*
 * Fits a card-saving flow that has no native SDK into AddCardManager. createPaymentCredentials
 * gives a return address instead of a token, and onSessionReady launches the card window.
 * onActivityResult then settles the emitter inherited from AddCardManager, ending the flow in
 * success, error or plain completion.
 */
package com.app.tgtg.services.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import io.reactivex.Maybe;

/**
 * Epay flow for saving a card. Epay has no SDK: the server's payment session names the Epay card
 * window, which EpayPaymentActivity shows (extra "payment_session", request code 1). Its result
 * comes back through onActivityResult: RESULT_OK with the Epay answer in "payment_result", 425 or
 * 400 for an error (code in "payment_error_result", else FAILED), anything else for cancelled.
 */
public class EpayAddCardManager extends AddCardManager {

    public EpayAddCardManager() {
        super(SupportedPaymentProviderConstant.getCreditCardTypes());
    }

    @Override
    public void onActivityResult(int resultCode, final Intent data) {
        // With no pending flow to report to, a stray result is ignored.
        if (emitter == null) return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the answer string is passed on; the second element of the pair stays null.
            emitter.onSuccess(new Pair<>(data.getStringExtra("payment_result"), null));
        } else if (resultCode == 425 || resultCode == 400) {
            // The error result may come without data, in which case the code falls back to FAILED.
            String errorCode = data == null ? null : data.getStringExtra("payment_error_result");
            emitter.onError(new PaymentException(errorCode == null ? "FAILED" : errorCode));
        } else {
            // cancelled: the flow ends without adding a card
            emitter.onComplete();
        }
    }

    /**
     * No SDK token; the second credential is the address the card window returns to.
     */
    @Override
    protected Maybe<Pair<String, String>> createPaymentCredentials() {
        return Maybe.just(new Pair<>(null, "epay://" + activity.getPackageName()));
    }

    @Override
    protected void onSessionReady(PaymentSession paymentSession) {
        Intent intent = new Intent(activity, EpayPaymentActivity.class);
        // Only the session id is handed to the activity.
        intent.putExtra("payment_session", paymentSession.paymentProviderSessionId);
        // The result arrives on the hosting activity, which has to forward it to onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
