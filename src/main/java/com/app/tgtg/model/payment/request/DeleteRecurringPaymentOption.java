/*
 * Immutable request body naming the provider, the option's group id and the user; Jackson writes
 * the three final fields under their annotated keys as the constructor received them.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.model.payment.PaymentProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Deletes a saved card (its group id) of the user.
 */
public class DeleteRecurringPaymentOption {

    @JsonProperty("payment_provider")
    public final PaymentProvider provider;

    @JsonProperty("group_id")
    public final String groupId;

    @JsonProperty("user_id")
    public final String userId;

    public DeleteRecurringPaymentOption(PaymentProvider provider, String groupId, String userId) {
        this.provider = provider;
        this.groupId = groupId;
        this.userId = userId;
    }
}
