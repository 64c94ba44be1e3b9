/*
 * Immutable request body; Jackson writes each SupportedPayments element as an object under
 * supported_payment_providers, in the order the array holds them.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.model.payment.SupportedPayments;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user and the payment providers the app supports, sent to open a basket or list options.
 */
public class BasketId {

    @JsonProperty("supported_payment_providers")
    public final SupportedPayments[] supportedPayments;

    @JsonProperty("user_id")
    public final String userId;

    public BasketId(SupportedPayments[] supportedPayments, String userId) {
        this.supportedPayments = supportedPayments;
        this.userId = userId;
    }
}
