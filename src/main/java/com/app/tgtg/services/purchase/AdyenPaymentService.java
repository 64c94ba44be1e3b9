/*
 * Adyen checkout for a basket. startCheckout gets an SDK token and return URL from Adyen's setup,
 * stores both on basketCheckout and calls checkoutBasket. onCheckoutResult passes the returned
 * session to Adyen to open the payment method screen. The object registers with the payment
 * activity when built and receives the Adyen result through onPaymentUpdate. It completes the
 * basket with that payload and unregisters after a result or when the payment is done.
 */
package com.app.tgtg.services.purchase;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.app.tgtg.R;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;

public class AdyenPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver
{
    private ObservablePaymentActivity paymentActivity;

    public AdyenPaymentService(ObservablePaymentActivity paymentActivity,
                               Basket basket,
                               BasketCheckout checkout,
                               PaymentOption paymentOption,
                               PaymentListeners.CompleteListener completeListener) {
        super(paymentActivity, basket, checkout, paymentOption, completeListener);
        this.paymentActivity = paymentActivity;

        // Registered before any checkout starts, so an update that arrives from the activity
        // reaches this object.
        paymentActivity.addObserver( this );
    }

    @Override
    public void startCheckout()
    {
        CheckoutController.startPayment(paymentActivity, new CheckoutSetupParametersHandler() {
            @Override
            public void onRequestPaymentSession(@NonNull CheckoutSetupParameters parameters)
            {
                // Both fields are set before checkoutBasket, which is called right after.
                basketCheckout.paymentSdkKey = parameters.getSdkToken();
                basketCheckout.returnUrl = parameters.getReturnUrl();
                Log.d("returnURL", parameters.getReturnUrl());
                checkoutBasket();
            }

            @Override
            public void onError(@NonNull CheckoutException exception)
            {
                Toast.makeText( paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCheckoutResult(CheckoutResult result)
    {
        // A result without a session shows the start-error toast and launches nothing.
        if(result.getPaymentSession() != null)
        {
            CheckoutController.handlePaymentSessionResponse(paymentActivity, result.getPaymentSession(), new StartPaymentParametersHandler() {
                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters parameters)
                {
                    paymentListener.onPaymentCancelled();
                    CheckoutController
                            .getCheckoutHandler(parameters)
                            .handlePaymentMethodDetails(paymentActivity, 1); // requestCode must be from 0 to 65535
                }

                @Override
                public void onError(@NonNull CheckoutException e) {
                    Toast.makeText( paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText( paymentActivity, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentUpdate(Object update)
    {
        // Updates of any other type are ignored and leave the observer registered.
        if(update instanceof PaymentResult)
        {
            UserData userData = UserDataManager.getInstance().getUserData();
            completeBasket(new BasketComplete(SupportedPaymentProviderConstant.createAdyenProvider(),((PaymentResult)update).getPayload(), userData.getUserId()));
            // Removed after completing, so a repeated result does not complete the basket twice.
            paymentActivity.removeObserver( this );
        }
    }

    @Override
    public void onPaymentDone() {
        // Also unregisters when the payment ends some other way, so the activity stops holding
        // this service.
        paymentActivity.removeObserver( this );
    }
}
