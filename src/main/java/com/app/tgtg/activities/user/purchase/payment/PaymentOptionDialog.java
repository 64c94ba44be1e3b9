/*
 * Builds a vertical list of tappable text rows, one per payment option, inside a plain Dialog. The
 * rows are rebuilt on each setPaymentOptions call, and a tap reports the chosen option to the
 * listener given at construction.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.model.payment.PaymentOption;

import java.util.List;

/**
 * Lets the user pick one of the payment options of a checkout: one row each, labelled with the saved
 * card's name or the payment type. Picking a row hands the option on and closes the dialog.
 */
public class PaymentOptionDialog extends Dialog {

    private final OnPaymentOptionSelectedListener listener;
    private final LinearLayout rows;

    public PaymentOptionDialog(Context context, OnPaymentOptionSelectedListener listener) {
        super(context);
        this.listener = listener;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
    }

    public void setPaymentOptions(List<PaymentOption> options) {
        // Clearing first means a second call replaces the rows instead of adding to them.
        rows.removeAllViews();
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px on every side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (PaymentOption option : options) {
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            // An option without a payment method yields a null type, which is passed to
            // getDisplayName as is.
            PaymentType type = option.getPaymentMethod() == null ? null : option.getPaymentMethod().paymentType;
            // A saved card's display name wins over the type label. With neither, the row shows no
            // text but can still be tapped.
            if (option.getRecurringInformation() != null) {
                row.setText(option.getRecurringInformation().getDisplayName(type));
            } else if (type != null) {
                row.setText(type.labelRes);
            }
            row.setOnClickListener(v -> {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onPaymentOptionSelected(option);
                dismiss();
            });
            rows.addView(row);
        }
    }

    public interface OnPaymentOptionSelectedListener {
        void onPaymentOptionSelected(PaymentOption option);
    }
}
