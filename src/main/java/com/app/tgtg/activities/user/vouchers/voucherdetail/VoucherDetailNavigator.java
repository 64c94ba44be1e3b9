/*
 * Adapts the contract's navigation role to an Activity: navigateToHome passes the held activity to
 * Navigation.navigateHome.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.app.Activity;

import com.app.tgtg.Navigation;

public class VoucherDetailNavigator implements VoucherDetailContract.Navigator {

    private Activity activity;

    public VoucherDetailNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToHome() {
        Navigation.navigateHome(this.activity);
    }
}
