/*
 * Jackson maps one page of orders here; info starts as an empty list, so a response without it
 * still yields a list that can be looped over.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's orders. pageNo is the number of the next page, so 2 answers the first
 * request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptListResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("servertime_utc")
    public String servertimeUtc;

    @JsonProperty("info")
    public List<Receipt> info = new ArrayList<>();

    @JsonProperty("page_no")
    public int pageNo;
}
