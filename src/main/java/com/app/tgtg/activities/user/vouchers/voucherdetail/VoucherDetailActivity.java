/*
 * Hosts the voucher detail screen: onCreate builds the view, model, navigator and presenter, picks
 * the presenter constructor from the launch extras, and sets the view as content. The toolbar
 * either gets a back button or is hidden, depending on the show_toolbar extra. onResume calls
 * presenter.start on every resume, so the presenter must exist before the first resume.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.voucher.VoucherDetails;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class VoucherDetailActivity extends ActivityBase {

    private VoucherDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        VoucherDetailView voucherDetailView = new VoucherDetailView(this);

        Bundle extras = getIntent().getExtras();
        assert extras != null;

        VoucherDetailModel model = new VoucherDetailModel(this);
        VoucherDetailNavigator navigator = new VoucherDetailNavigator(this);

        boolean showButton = extras.getBoolean("show_button");
        boolean showToolbar = extras.getBoolean("show_toolbar");
        String voucherId = extras.getString("voucher_id");

        // With a voucher_id extra, the presenter loads the details from the server. Without it,
        // the parcelable under "voucher" is shown directly and no store filters are fetched.
        if (voucherId == null) {
            presenter = new VoucherDetailPresenter(model, voucherDetailView, navigator,
                    (VoucherDetails) extras.getParcelable("voucher"), showButton);
        } else {
            presenter = new VoucherDetailPresenter(model, voucherDetailView, navigator, voucherId, showButton);
        }
        voucherDetailView.setPresenter(presenter);
        setContentView(voucherDetailView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (showToolbar) {
            setTitle(R.string.txt_voucher_details);
            setupToolbar(toolbar);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
            showBackButton();
        } else {
            toolbar.setVisibility(View.GONE);

            View rootView = findViewById(android.R.id.content);
            registerInsetViews(new View[]{rootView}, new View[]{rootView});
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, a plain back would leave the app, so the
        // home screen is started first. In both branches the activity then finishes with a slide
        // animation.
        if(isTaskRoot()){
            // open the home screen
            HomeScreenNavigationBuilder navigationBuilder = new HomeScreenNavigationBuilder(this);
            navigationBuilder.start();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
