// Stand-in for Adyen Checkout's com.adyen.checkout.core.handler.StartPaymentParametersHandler.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.StartPaymentParameters;

public interface StartPaymentParametersHandler extends ErrorHandler {

    void onPaymentInitialized(StartPaymentParameters startPaymentParameters);
}
