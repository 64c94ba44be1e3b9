/*
 * Performs the screen's navigation from the given activity: to the profile screen (finishing this
 * one), to adding a voucher, to the voucher list with a right-to-left slide, or back through
 * onBackPressed.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;

public class PaymentDetailNavigator implements PaymentDetailContract.Navigator {
    private Activity activity;

    public PaymentDetailNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToProfile() {
        Intent intent = new Intent(activity, YourProfileActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void navigateToAddVoucher() {
        Navigation.openAddVoucher(activity);
    }

    @Override
    public void navigateToVoucherList() {
        Navigation.openVoucherList(activity);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }
}
