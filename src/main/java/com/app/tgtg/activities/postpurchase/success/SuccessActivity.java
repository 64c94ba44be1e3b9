/*
 * Builds the post-purchase success screen from its launch extras. It wires a SuccessView, a
 * SuccessNavigation and a SuccessPresenter with its SuccessModel, then shows the view. The
 * presenter fills the view while it is being constructed, so the view has to exist first, and the
 * presenter is handed back to the view afterwards.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;

public class SuccessActivity extends ActivityBase {

    private SuccessContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SuccessView view = new SuccessView(this);

        Intent intent = getIntent();
        SuccessNavigation navigation = new SuccessNavigation(this,
                intent.getStringExtra("RECEIPT_ID"),
                intent.getStringArrayListExtra("DESTINATIONS")
        );
        // Missing extras fall back to a purchase count of 0 and a hidden save-card offer.
        presenter = new SuccessPresenter(new SuccessModel(this), view, navigation,
                intent.getIntExtra("PURCHASE_COUNT", 0),
                intent.getBooleanExtra("SHOW_SAVE_CARD", false),
                intent.getStringExtra("BASKET_ID"),
                intent.getParcelableExtra("PROVIDER"));

        view.setPresenter(presenter);
        setContentView(view);

        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // Disable back button
    }
}
