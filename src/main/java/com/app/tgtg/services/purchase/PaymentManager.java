/*
 * Picks a PaymentService for each payment and starts it. pay builds the BasketCheckout from the
 * quantity, provider, option and current user id, chooses the service, then calls startCheckout.
 * An instance is made only through Builder and holds just the activity and basket, so one manager
 * can start several payments for the same basket. The outcome reaches the given listener, either
 * from the service or, for an unsupported provider, directly.
 */
package com.app.tgtg.services.purchase;

import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;

/**
 * Starts the payment of a basket with the service that fits the provider: a new Adyen or PayPal
 * payment goes through that provider's screens; a saved card or a voucher is charged by the server
 * alone (checkout, then complete without a provider payload). Other providers have no service here
 * and report UNKNOWN_ERROR.
 */
public class PaymentManager {

    private final ObservablePaymentActivity activity;
    private final Basket basket;

    private PaymentManager(ObservablePaymentActivity activity, Basket basket) {
        this.activity = activity;
        this.basket = basket;
    }

    /**
     * The provider is taken from the option's payment method, so the option must carry one.
     */
    public void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener listener) {
        pay(quantity, paymentOption.paymentMethod.paymentProvider, paymentOption, listener);
    }

    public void payWithProvider(int quantity, PaymentProvider paymentProvider, PaymentListeners.CompleteListener listener) {
        // Without an option there is no recurring information, so this path never takes the
        // saved-card branch.
        pay(quantity, paymentProvider, null, listener);
    }

    private void pay(int quantity, PaymentProvider provider, PaymentOption option, PaymentListeners.CompleteListener listener) {
        String userId = UserDataManager.getInstance().getUserData().getUserId();
        BasketCheckout checkout = new BasketCheckout(quantity, provider, option, userId);
        // A saved card is recognised by recurring information on the option. This check comes
        // before the provider checks, so a saved card of an Adyen provider is charged by the
        // server alone and not through the provider's screens.
        boolean saved = option != null && option.getRecurringInformation() != null;
        PaymentService service;
        if (!saved && SupportedPaymentProviderConstant.isAdyen(provider)) {
            service = new AdyenPaymentService(activity, basket, checkout, option, listener);
        } else if (!saved && "PAYPAL".equalsIgnoreCase(provider.getName())) {
            service = new PayPalPaymentService(activity, basket, checkout, option, listener);
        } else if (saved || "VOUCHER".equalsIgnoreCase(provider.getName())) {
            // An anonymous service for payments the server settles alone: checkout first, then
            // complete with a null payload and the same provider.
            service = new PaymentService(activity, basket, checkout, option, listener) {
                @Override
                public void startCheckout() {
                    checkoutBasket();
                }

                @Override
                protected void onCheckoutResult(CheckoutResult result) {
                    completeBasket(new BasketComplete(provider, null, userId));
                }
            };
        } else {
            // No service is created, so nothing is reserved on the server for this provider.
            listener.onPaymentError("UNKNOWN_ERROR");
            return;
        }
        // The only trigger from here; each service chains its own later steps.
        service.startCheckout();
    }

    /**
     * The builder does no checks: a missing activity or basket is passed on as null.
     */
    public static class Builder {
        private ObservablePaymentActivity activity;
        private Basket basket;

        public Builder setActivity(ObservablePaymentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBasket(Basket basket) {
            this.basket = basket;
            return this;
        }

        public PaymentManager build() {
            return new PaymentManager(activity, basket);
        }
    }
}
