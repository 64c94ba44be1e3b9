/*
 * Voucher lifecycle states, each with a label string and a colour resource. EXPIRED is Jackson's
 * fallback for unknown strings, and the voucher parcel writers send it for a null state.
 */
package com.app.tgtg.model.voucher;

import com.app.tgtg.R;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum VoucherState {
    PENDING(R.string.txt_pending, R.color.primary_yellow),
    ACTIVE(R.string.txt_active, R.color.primary_green),
    USED(R.string.txt_used, R.color.primary_red),
    @JsonEnumDefaultValue
    EXPIRED(R.string.txt_expired, R.color.primary_red);

    public int labelRes;
    public int colorRes;

    VoucherState(final int labelRes, final int colorRes) {
        this.labelRes = labelRes;
        this.colorRes = colorRes;
    }
}
