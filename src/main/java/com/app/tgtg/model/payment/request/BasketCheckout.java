/*
 * Request body for checking out a basket. Unlike the other requests its fields are mutable: the
 * constructor sets quantity, provider, option and user, while paymentSdkKey and returnUrl stay
 * null until assigned afterwards, so the object can be built first and completed before it is
 * serialized.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Checks out a basket: the quantity, the provider (and saved option, if one was chosen) to pay
 * with, and the payment SDK's token and return URL once the SDK gives them.
 */
public class BasketCheckout {

    @JsonProperty("quantity")
    public int quantity;

    @JsonProperty("payment_provider")
    public PaymentProvider paymentProvider;

    @JsonProperty("payment_option")
    public PaymentOption paymentOption;

    @JsonProperty("user_id")
    public String userId;

    @JsonProperty("payment_sdk_key")
    public String paymentSdkKey;

    @JsonProperty("return_url")
    public String returnUrl;

    public BasketCheckout(int quantity, PaymentProvider paymentProvider, PaymentOption paymentOption, String userId) {
        this.quantity = quantity;
        this.paymentProvider = paymentProvider;
        this.paymentOption = paymentOption;
        this.userId = userId;
    }
}
