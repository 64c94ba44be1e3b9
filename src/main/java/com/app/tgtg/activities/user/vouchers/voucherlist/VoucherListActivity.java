/*
 * Builds the voucher-list screen by creating a view, model, navigator and presenter, linking view
 * and presenter, and then setting up a toolbar tied to the scroll view. The vouchers are requested
 * while the presenter is being constructed. The result comes back later on the main thread, after
 * the view already holds its presenter.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

/**
 * Activity to show a list of vouchers (active or not)
 */
public class VoucherListActivity extends ActivityBase {

    private VoucherListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        VoucherListView view = new VoucherListView(this);
        // Constructing the presenter immediately calls loadVouchers, so the view must exist before
        // this line.
        presenter = new VoucherListPresenter(new VoucherListModel(this), view, new VoucherListNavigator(this));

        view.setPresenter(presenter);
        setContentView(view);
        presenter.start();

        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    /**
     * Looks up the toolbar and scroll view in the inflated layout, so it only works after
     * setContentView.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.txt_my_vouchers);
        setupToolbar(toolbar);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        View scrollView = findViewById(R.id.scrollView);
        attachToolbarToScrollView(toolbar, scrollView);

    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

}
