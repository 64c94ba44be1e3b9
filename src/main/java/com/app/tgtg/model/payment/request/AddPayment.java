/*
 * Request body Jackson serializes from final public fields set once in the constructor. paymentId
 * ties the card to an earlier payment session, recurringInformation carries the saved option, and
 * userId names whose card it is. Null arguments are kept and, by default, written as JSON null.
 */
package com.app.tgtg.model.payment.request;

import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Saves a card: the payment session's id and the provider's payload for the card.
 */
public class AddPayment {

    @JsonProperty("payment_id")
    public final String paymentId;

    @JsonProperty("payment_provider")
    public final PaymentProvider provider;

    @JsonProperty("payload")
    public final String payload;

    @JsonProperty("recurring_information")
    public final RecurringPaymentInformation recurringInformation;

    @JsonProperty("user_id")
    public final String userId;

    public AddPayment(String paymentId, PaymentProvider provider, String payload,
                      RecurringPaymentInformation recurringInformation, String userId) {
        this.paymentId = paymentId;
        this.provider = provider;
        this.payload = payload;
        this.recurringInformation = recurringInformation;
        this.userId = userId;
    }
}
