/*
 * Holds the state of one basket payment, set once in the constructor and read by both server
 * calls. Both requests run on the io scheduler, report on the main thread, and are passed through
 * bindToActivity and registered with addDisposable. Any failure of either request reaches the
 * listener as UNKNOWN_ERROR. Subclasses only decide what happens between checkout and completion.
 */
package com.app.tgtg.services.purchase;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.BasketCompleteResponse;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays a basket through one provider: the subclass starts the provider's checkout, checkoutBasket
 * reserves the basket on the server and hands the answer to onCheckoutResult, and completeBasket
 * turns the provider's payment into an order. Error states of the server and failed requests
 * reach the listener as error codes.
 */
public abstract class PaymentService {

    protected ObservablePaymentActivity activity;
    protected Basket basket;
    protected BasketCheckout basketCheckout;
    protected PaymentOption paymentOption;
    protected PaymentListeners.CompleteListener paymentListener;

    public PaymentService(ObservablePaymentActivity activity,
                          Basket basket,
                          BasketCheckout basketCheckout,
                          PaymentOption paymentOption,
                          PaymentListeners.CompleteListener paymentListener) {
        this.activity = activity;
        this.basket = basket;
        this.basketCheckout = basketCheckout;
        this.paymentOption = paymentOption;
        this.paymentListener = paymentListener;
    }

    /**
     * Called once by PaymentManager; the implementations shown begin with checkoutBasket.
     */
    public abstract void startCheckout();

    /**
     * Reached only when the checkout state is null or SUCCESS. The implementations shown go on to
     * completeBasket, either directly or after the provider's screen.
     */
    protected abstract void onCheckoutResult(CheckoutResult result);

    protected void checkoutBasket() {
        activity.addDisposable(TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService()
                        .checkoutBasket(basket.basketId, basketCheckout), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCheckoutResult, this::onRequestFailed));
    }

    private void handleCheckoutResult(CheckoutResult result) {
        // Any state other than SUCCESS (compared ignoring case) is passed to the listener
        // unchanged as the error code, and the subclass never sees the result.
        if (isError(result.state)) {
            paymentListener.onPaymentError(result.state);
        } else {
            onCheckoutResult(result);
        }
    }

    protected void completeBasket(BasketComplete basketComplete) {
        activity.addDisposable(TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService()
                        .completeBasket(basket.basketId, basketComplete), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCompleteResponse, this::onRequestFailed));
    }

    /**
     * A paid order goes on to the receipt. The save-card offer is made for a payment that used no
     * saved card or voucher.
     */
    private void handleCompleteResponse(BasketCompleteResponse response) {
        // Example: state SUCCESS with no receiptInfo gives UNKNOWN_ERROR, while a null state with
        // a receipt counts as a success.
        if (isError(response.state) || response.receiptInfo == null) {
            paymentListener.onPaymentError(isError(response.state) ? response.state : "UNKNOWN_ERROR");
            return;
        }
        // Example: a fresh provider payment with no option gives true; a saved option or the
        // VOUCHER provider gives false.
        boolean newCard = (paymentOption == null || paymentOption.getRecurringInformation() == null)
                && !"VOUCHER".equalsIgnoreCase(basketCheckout.paymentProvider.getName());
        paymentListener.onPaymentComplete(response.receiptInfo, paymentOption, basketCheckout.quantity,
                newCard, basket.basketId, basketCheckout.paymentProvider);
    }

    /**
     * A null state counts as success, so an answer without a state is not an error.
     */
    private static boolean isError(String state) {
        return state != null && !state.equalsIgnoreCase("SUCCESS");
    }

    /**
     * The throwable is dropped, so every failed request looks the same to the listener.
     */
    private void onRequestFailed(Throwable throwable) {
        paymentListener.onPaymentError("UNKNOWN_ERROR");
    }
}
