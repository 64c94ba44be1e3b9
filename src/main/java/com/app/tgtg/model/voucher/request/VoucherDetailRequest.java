/*
 * Jackson body holding only the user id for a voucher detail call; the id may be null and unknown
 * properties are ignored.
 */
package com.app.tgtg.model.voucher.request;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherDetailRequest {

    @JsonProperty("user_id")
    @Nullable
    public String userId;


    public VoucherDetailRequest(@Nullable String userId) {
        this.userId = userId;
    }
}
