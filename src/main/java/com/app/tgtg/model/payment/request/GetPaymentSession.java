/*
 * Immutable request body for a payment session. All five values are fixed by the constructor, so
 * the SDK key and return URL must be known before the object is built, unlike BasketCheckout,
 * which takes them later. Jackson writes the PaymentType array under payment_types in the given
 * order.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Opens a session for adding a card: the provider, the payment types, and the payment SDK's token
 * and return URL.
 */
public class GetPaymentSession {

    @JsonProperty("payment_provider")
    public final PaymentProvider provider;

    @JsonProperty("payment_types")
    public final PaymentType[] paymentTypes;

    @JsonProperty("payment_sdk_key")
    public final String paymentSdkKey;

    @JsonProperty("return_url")
    public final String returnUrl;

    @JsonProperty("user_id")
    public final String userId;

    public GetPaymentSession(PaymentProvider provider, PaymentType[] paymentTypes, String paymentSdkKey,
                             String returnUrl, String userId) {
        this.provider = provider;
        this.paymentTypes = paymentTypes;
        this.paymentSdkKey = paymentSdkKey;
        this.returnUrl = returnUrl;
        this.userId = userId;
    }
}
