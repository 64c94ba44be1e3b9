/*
 * Jackson maps the add-card response, reading its result as one of the PaymentSession.Result
 * constants.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddRecurringPayment {

    @JsonProperty("result")
    public PaymentSession.Result result;
}
