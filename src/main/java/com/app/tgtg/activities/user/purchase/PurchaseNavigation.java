/*
 * Carries out the purchase flow's screen changes from a given Activity: starting Epay payment,
 * opening the post-purchase receipt and returning home.
 */
package com.app.tgtg.activities.user.purchase;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

public class PurchaseNavigation implements PurchaseContract.Navigator {

    private Activity activity;

    public PurchaseNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void payWithEpay(Basket basket, int itemAmount, PaymentOption paymentOption, boolean isPreselected) {
        // The extra keys must match those the Epay screen reads. Request code 400 tells the
        // calling activity, when the result comes back, that it belongs to this payment.
        Intent intent = new Intent(activity, EpayPaymentActivity.class);
        intent.putExtra("basket", basket);
        intent.putExtra("quantity", itemAmount);
        intent.putExtra("option", paymentOption);
        intent.putExtra("preselected_button", isPreselected);
        activity.startActivityForResult(intent, 400);
    }

    @Override
    public void showReceipt(ReceiptInfo receiptInfo, int quantity, boolean showSaveCardDialog, String basketId, PaymentProvider provider) {
        // Only the receipt's reference id is passed on; the other receipt fields do not reach the
        // next screen.
        Navigation.navigatePostPurchase(activity, receiptInfo.referenceId, quantity, showSaveCardDialog, basketId, provider);
    }

    @Override
    public void finishPurchase() {
        Navigation.navigateHome(activity);
        // The transition is overridden right after navigating home, so the home screen slides in
        // from the left.
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
