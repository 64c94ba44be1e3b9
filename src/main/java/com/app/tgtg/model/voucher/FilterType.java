/*
 * Kinds of voucher store filter, each with a label string resource; NONE holds 0, meaning no
 * label.
 */
package com.app.tgtg.model.voucher;

import com.app.tgtg.R;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum FilterType {
    WHITELIST(R.string.txt_list_of_included_stores),
    BLACKLIST(R.string.txt_list_of_excluded_stores),
    @JsonEnumDefaultValue
    NONE(0);

    public int labelRes;

    FilterType(final int labelRes) {
        this.labelRes = labelRes;
    }
}
