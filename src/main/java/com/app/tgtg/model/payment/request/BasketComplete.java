/*
 * Immutable request body: Jackson writes the provider, the provider's payload string and the user
 * id from final fields the constructor sets and passes through unchanged.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Completes a basket with the payment provider's payload.
 */
public class BasketComplete {

    @JsonProperty("payment_provider")
    public final PaymentProvider provider;

    @JsonProperty("payload")
    public final String payload;

    @JsonProperty("user_id")
    public final String userId;

    public BasketComplete(PaymentProvider provider, String payload, String userId) {
        this.provider = provider;
        this.payload = payload;
        this.userId = userId;
    }
}
