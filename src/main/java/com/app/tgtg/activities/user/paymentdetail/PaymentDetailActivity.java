/*
 * Hosts the payment-methods screen: onCreate builds the view, model, presenter and navigator, sets
 * up the toolbar and ties it to the view's scroll view. The presenter's constructor already
 * requests the payment options, so loading starts during onCreate. Results for request code 1 are
 * forwarded to the presenter, which hands them to the add-card flow. Back navigation hides the
 * keyboard, slides out and finishes the activity.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.util.Util;

public class PaymentDetailActivity extends ObservablePaymentActivity {
    private PaymentDetailView view;
    private PaymentDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the screen's own
        // toolbar takes the place of the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new PaymentDetailView(this);
        presenter = new PaymentDetailPresenter(new PaymentDetailModel(this), view, new PaymentDetailNavigator(this));
        view.setPresenter(presenter);
        setContentView(view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.txt_payment_methods);
        setupToolbar(toolbar);

        toolbar.setNavigationOnClickListener(v -> PaymentDetailActivity.this.onNavigationClicked(v));

        attachToolbarToScrollView(toolbar, view.getScrollView());
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Payment options are loaded in the presenter's constructor; start there does nothing.
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is passed on; other codes reach only the superclass handling.
        if (requestCode == 1) {
            presenter.handleActivityResult(resultCode,data);
        }
    }
}
