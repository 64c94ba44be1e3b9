/*
 * Outcomes of adding a voucher; NOT_VALID is Jackson's fallback for unknown strings.
 */
package com.app.tgtg.model.voucher;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum AddVoucherState {
    OK, EXPIRED, NO_SEATS_LEFT, USER_NOT_ELIGIBLE,
    @JsonEnumDefaultValue
    NOT_VALID;
}
