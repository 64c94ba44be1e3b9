/*
 * Groups the callback contracts used by the checkout flow: payment completion, the epay redirect
 * steps and basket loading. EpayListener extends CompleteListener, so an epay handler must also
 * handle completion, errors and cancellation.
 */
package com.app.tgtg.listeners;

import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

public interface PaymentListeners {

    /**
     * Declares no methods, so any class can implement it without adding behaviour.
     */
    interface CheckoutListener {

    }

    interface EpayListener extends CompleteListener {

        void onEpayRedirect();
        void onEpayCancelled();
    }

    interface CompleteListener {

        void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption paymentOption, int quantity, boolean showSaveCardDialog, String basketId, PaymentProvider paymentProvider);
        void onPaymentError(String errorCode);
        void onPaymentCancelled();
    }

    interface BasketListener {

        void onBasketLoaded();
        void onBasketEmpty();
        void onBasketSubmitted();
        void onBasketFailed(String faultMsg);
    }
}
