/*
 * Opens the voucher detail screen for the added voucher through the shared navigation helper, then
 * finishes the current activity so it is not left behind the detail screen.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.model.voucher.VoucherDetails;

public class AddVoucherNavigator implements AddVoucherContract.Navigator {

    private Activity activity;

    public AddVoucherNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openVoucherDetails(VoucherDetails details) {
        Navigation.openVoucherDetailFromDetails(activity, details, false, true);
        activity.finish();
    }
}
