/*
 * Jackson writes the two public fields under save_card and payment_provider; the answer is a
 * string, not a boolean.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether the card of a completed basket is kept for later purchases ("YES" or "NO").
 */
public class SaveCard {

    @JsonProperty("save_card")
    public String saveCard;

    @JsonProperty("payment_provider")
    public PaymentProvider provider;
}
