/*
 * Jackson fills this from the settings response and skips unknown fields; the two message fields
 * start as empty strings, so a response without them leaves them non-null.
 */
package com.app.tgtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server settings fetched at start: a message to open ("blocking" blocks the app) and its URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSettings {

    @JsonProperty("status_code")
    public int statusCode;

    @JsonProperty("open_message_type")
    public String openMessageType = "";

    @JsonProperty("open_message_url")
    public String openMessageUrl = "";
}
