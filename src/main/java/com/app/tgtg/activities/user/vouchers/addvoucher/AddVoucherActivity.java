/*
 * Hosts the add-voucher screen: onCreate builds the view, seeds it with any "code" extra from the
 * launching intent, wires a presenter to a model, that view and a navigator, and only then
 * installs the view. Back navigation opens the home screen when this activity is the task root, or
 * otherwise falls back to the default. Either way it then slides out, hides the keyboard and
 * finishes.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.Util;

public class AddVoucherActivity extends ActivityBase {

    private AddVoucherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window
                .FEATURE_NO_TITLE);

        AddVoucherView view = new AddVoucherView(this);

        // A missing extra gives an empty code, which the presenter rejects on submit without any
        // network call.
        String code = getIntent().hasExtra("code") ? getIntent().getStringExtra("code") : "";
        view.setVoucherCode(code);

        presenter = new AddVoucherPresenter(
                new AddVoucherModel(this),
                view,
                new AddVoucherNavigator(this)
        );
        view.setPresenter(presenter);

        setContentView(view);

        onContentViewSet();
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            new HomeScreenNavigationBuilder(this).start();
        } else {
            super.onBackPressed();
        }

        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);

        Util.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
