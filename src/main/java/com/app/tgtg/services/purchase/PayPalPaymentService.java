/*
 * Runs as a PaymentService subclass that also observes the hosting activity. startCheckout
 * reserves the basket, and onCheckoutResult opens PayPal's screen with the computed amount. The
 * confirmation that comes back through onPaymentUpdate is sent to the server as the completion
 * payload. The registration made in the constructor is removed when a confirmation arrives or when
 * onPaymentDone is called.
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;

import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.Price;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

/**
 * PayPal checkout for a basket: basket checkout, the PayPal payment screen for request 4, then
 * basket completion once a PaymentConfirmation arrives through the observed activity.
 */
public class PayPalPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver {

    public PayPalPaymentService(ObservablePaymentActivity paymentActivity,
                                Basket basket,
                                BasketCheckout checkout,
                                PaymentOption paymentOption,
                                PaymentListeners.CompleteListener completeListener) {
        super(paymentActivity, basket, checkout, paymentOption, completeListener);
        // Registered here so the confirmation reaches onPaymentUpdate; CheckoutActivity clears
        // its observers when the payment is cancelled.
        paymentActivity.addObserver(this);
    }

    @Override
    public void startCheckout() {
        checkoutBasket();
    }

    /** The reserved basket is paid for in PayPal's screen: the price of the chosen quantity. */
    @Override
    protected void onCheckoutResult(CheckoutResult result) {
        Price price = basket.itemInformation.price;
        // BigDecimal.valueOf(minorUnits, decimals) scales the integer by ten to the minus
        // decimals. Example: 3900 minor units with 2 decimals is 39.00, and a quantity of 3 gives
        // 117.00.
        BigDecimal amount = BigDecimal.valueOf(price.minorUnits, price.decimals).multiply(BigDecimal.valueOf(basketCheckout.quantity));
        // PAYMENT_INTENT_SALE asks PayPal for an immediate capture rather than an authorization
        // alone.
        PayPalPayment payment = new PayPalPayment(amount, price.currency, basket.itemInformation.description, PayPalPayment.PAYMENT_INTENT_SALE);
        // Request code 4 lets the activity recognise this result; the confirmation itself is
        // expected back through onPaymentUpdate.
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_PAYMENT, payment), 4);
    }

    @Override
    public void onPaymentUpdate(Object update) {
        // A PaymentResult is Adyen's and left to its service.
        if (update instanceof PaymentConfirmation) {
            // Deregistered before the server call, so later updates from the activity no longer
            // reach this service.
            activity.removeObserver(this);
            // The whole confirmation is sent as its JSON text, along with the user id read from
            // UserDataManager at this moment.
            completeBasket(new BasketComplete(SupportedPaymentProviderConstant.createPayPalProvider(),
                    ((PaymentConfirmation) update).toJSONObject().toString(), UserDataManager.getInstance().getUserData().getUserId()));
        }
    }

    @Override
    public void onPaymentDone() {
        // Called when the payment flow ends; after this the service receives no more updates.
        activity.removeObserver(this);
    }
}
