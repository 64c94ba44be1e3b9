/*
 * Jackson maps the e-mail update response; emailUpdated is an int flag, kept apart from the
 * request's statusCode.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateEmailResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("email_updated")
    public int emailUpdated;

    @JsonProperty("msg")
    public String msg;
}
