/*
 * Jackson maps the receipt_info object of a completed basket; totalPrice is a nested Price and
 * null if absent.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The order a completed basket became: its receipt id and the amount paid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptInfo {

    @JsonProperty("reference_id")
    public String referenceId;

    @JsonProperty("total_price")
    public Price totalPrice;
}
