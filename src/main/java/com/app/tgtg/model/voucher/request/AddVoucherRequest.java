/*
 * Jackson body sending a voucher activation code for a user; either value may be null, and unknown
 * properties are ignored when read.
 */
package com.app.tgtg.model.voucher.request;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddVoucherRequest {

    @JsonProperty("activation_code")
    @Nullable
    public String activationCode;

    @JsonProperty("user_id")
    @Nullable
    public String userId;


    /**
     * User id comes first here, unlike the field order.
     */
    public AddVoucherRequest(@Nullable String userId, @Nullable String activationCode) {
        this.activationCode = activationCode;
        this.userId = userId;
    }
}
