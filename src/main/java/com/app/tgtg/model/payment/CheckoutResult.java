/*
 * Jackson maps the checkout response; paymentSession is private but filled through its
 * @JsonProperty annotation, so it is read through getPaymentSession, while state stays a public
 * field.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to checking out a basket: "SUCCESS" with the payment provider's session, or an error
 * code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutResult {

    @JsonProperty("state")
    public String state;

    @JsonProperty("payment_session")
    private String paymentSession;

    public String getPaymentSession() {
        return paymentSession;
    }
}
