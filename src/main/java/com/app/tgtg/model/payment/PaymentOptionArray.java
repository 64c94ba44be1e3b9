/*
 * Jackson maps the payment-options response: a state string and the list of options, which is null
 * when the response omits it.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOptionArray {

    @JsonProperty("state")
    public String state;

    @JsonProperty("payment_options")
    public List<PaymentOption> paymentOptions;
}
