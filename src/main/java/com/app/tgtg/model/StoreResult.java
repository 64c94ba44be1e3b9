/*
 * Jackson maps a single-store response; the store arrives under the business key and is null if
 * absent.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("business")
    public Store business;
}
