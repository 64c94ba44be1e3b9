/*
 * Turns presenter requests into screen changes by passing the hosting activity to the Navigation
 * helper.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.model.voucher.Voucher;

/**
 * Navigation implementation from voucher list
 */
public class VoucherListNavigator implements VoucherListContract.Navigator {

    private Activity activity;

    public VoucherListNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openVoucher(Voucher voucher) {
        Navigation.openVoucherDetail(activity, voucher, true, false);
        // Must follow the start call, so the detail screen slides in from the right, the reverse
        // of the slide used when going back.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void openAddVoucher() {
        Navigation.openAddVoucher(activity);
    }

}
