/*
 * Jackson maps the response of a payment-session request; result names the outcome, and paymentId
 * is the session id an AddPayment request sends back.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A session for adding a card with a payment provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentSession {

    @JsonProperty("result")
    public Result result;

    @JsonProperty("payment_id")
    public String paymentId;

    @JsonProperty("payment_provider_session_id")
    public String paymentProviderSessionId;

    /**
     * Outcome of a payment-session or add-card request.
     */
    public enum Result {
        /**
         * Jackson matches these by constant name, so a result string outside this set fails to
         * deserialize unless the mapper is set otherwise.
         */
        SUCCESS,
        USER_COUNTRY_NOT_SUPPORTED,
        TEMPORARY_ERROR,
        FAILED
    }
}
