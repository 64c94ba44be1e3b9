/*
 * Jackson maps the e-mail check response onto these public fields and drops unknown ones; exists
 * and loginThrough stay strings, so they are compared as text.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether an e-mail address has an account ("1") and how it signs in ("2" for Facebook).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailCheckResult {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("exists")
    public String exists;

    @JsonProperty("login_through")
    public String loginThrough;
}
