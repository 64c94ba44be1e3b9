// Stand-in for Adyen Checkout's com.adyen.checkout.core.CheckoutException: a failed or refused payment step, with
// the payload (if any) the app hands on to its server.
package com.adyen.checkout.core;

public class CheckoutException extends Exception {

    private final String payload;

    public CheckoutException(String message, String payload) {
        super(message);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
