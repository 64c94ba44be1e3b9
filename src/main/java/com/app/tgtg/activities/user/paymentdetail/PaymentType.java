/*
 * Maps each payment type to an icon drawable and a label string for display. Types that give no
 * label fall back to the credit card text, and types that give neither also fall back to the
 * generic card icon.
 */
package com.app.tgtg.activities.user.paymentdetail;

import com.app.tgtg.R;

public enum PaymentType {
    VISA(R.drawable.visa),
    MASTERCARD(R.drawable.mastercard),
    DANKORT,
    PAYPAL(R.drawable.paypal, R.string.txt_paypal),
    SOFORT(R.drawable.sofort, R.string.txt_payment_type_sofort),
    IDEAL(R.drawable.i_deal, R.string.txt_payment_type_ideal),
    CREDITCARD(R.drawable.generic_card, R.string.txt_credit_card),
    CREDITCARD_EPAY,
    VOUCHER(R.drawable.ic_voucher),
    GOOGLEPAY(R.drawable.google_pay, R.string.txt_payment_type_google_pay),
    BCMCMOBILE(R.drawable.bancontact, R.string.txt_payment_type_bancontact);

    public int iconRes;
    public int labelRes;

    PaymentType(int icon, int label) {
        iconRes = icon;
        labelRes = label;
    }

    PaymentType(int icon) {
        // For example, VISA gets the visa icon with the credit card label.
        this(icon, R.string.txt_credit_card);
    }

    PaymentType() {
        // Used by DANKORT and CREDITCARD_EPAY.
        this(R.drawable.generic_card, R.string.txt_credit_card);
    }
}
