/*
 * Jackson maps the complete-basket response; receiptInfo is null whenever the response has no
 * receipt_info, so read it only after checking state.
 */
package com.app.tgtg.model.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to completing a basket: "SUCCESS" with the order's receipt, or an error code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BasketCompleteResponse {

    @JsonProperty("state")
    public String state;

    @JsonProperty("receipt_info")
    public ReceiptInfo receiptInfo;
}
