/*
 * Immutable pair sent inside BasketId; Jackson writes the provider and its payment types under the
 * annotated keys. The array is stored as passed, not copied.
 */
package com.app.tgtg.model.payment;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A payment provider the app supports, with the payment types it may offer through it.
 */
public class SupportedPayments {

    @JsonProperty("payment_provider")
    public final PaymentProvider provider;

    @JsonProperty("payment_types")
    public final PaymentType[] paymentTypes;

    public SupportedPayments(PaymentProvider provider, PaymentType[] paymentTypes) {
        this.provider = provider;
        this.paymentTypes = paymentTypes;
    }
}
