// Stand-in for Adyen Checkout's com.adyen.checkout.ui.CheckoutSetupParametersHandler.
package com.adyen.checkout.ui;

import com.adyen.checkout.core.handler.ErrorHandler;

public interface CheckoutSetupParametersHandler extends ErrorHandler {

    void onRequestPaymentSession(CheckoutSetupParameters checkoutSetupParameters);
}
