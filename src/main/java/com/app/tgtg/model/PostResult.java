/*
 * Jackson fills statusCode and msg from the response and skips any other fields, so only the
 * status can be branched on.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the legacy calls that return only a status: 1 is success, 401 an invalid session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("msg")
    public String msg;
}
