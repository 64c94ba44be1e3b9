/*
 * Jackson maps a single-receipt response here and ignores unknown fields; the server time stays a
 * string, and receipt is null when absent.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetReceiptResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("receipt")
    public Receipt receipt;

    @JsonProperty("servertime_utc")
    public String servertimeUtc;
}
