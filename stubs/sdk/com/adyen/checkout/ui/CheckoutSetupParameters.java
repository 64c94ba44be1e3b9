// Stand-in for Adyen Checkout's com.adyen.checkout.ui.CheckoutSetupParameters: what the app's server needs to open
// a payment session.
package com.adyen.checkout.ui;

public interface CheckoutSetupParameters {

    String getSdkToken();

    String getReturnUrl();
}
