// Stand-in for Adyen Checkout's com.adyen.checkout.core.StartPaymentParameters: a payment session ready to be paid
// (opaque to the app; CheckoutController makes and reads it).
package com.adyen.checkout.core;

public interface StartPaymentParameters {
}
