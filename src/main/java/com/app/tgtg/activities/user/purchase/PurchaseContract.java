/*
 * Navigation for the purchase flow: pay with Epay, show the receipt, or end the purchase.
 */
package com.app.tgtg.activities.user.purchase;

import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;

public interface PurchaseContract {

    interface Navigator {
        void payWithEpay(Basket basket, int quantity, PaymentOption option, boolean preselected);

        /**
         * Takes the receipt together with the quantity, basket id, provider and a flag for the
         * save-card dialog.
         */
        void showReceipt(ReceiptInfo receiptInfo, int quantity, boolean showSaveCardDialog, String basketId, PaymentProvider provider);

        void finishPurchase();
    }
}
