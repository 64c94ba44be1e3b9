// Stand-in for Adyen Checkout's com.adyen.checkout.core.handler.ErrorHandler.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.CheckoutException;

public interface ErrorHandler {

    void onError(CheckoutException error);
}
