/*
 * Hosts the email entry screen. It builds the view and presenter from the receipt id and remaining
 * destinations on its intent, reruns the presenter's start on every resume, and keeps
 * EntryUserManager state across recreation.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.EntryUserManager;

public class EmailPromptActivity extends ActivityBase {

    private EmailPromptContract.Presenter presenter;
    private EntryUserManager userManager;

    // - - Views - -
    EmailPromptView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new EmailPromptView(this);
        userManager = EntryUserManager.getInstance();
        // State is restored before the presenter is built and written back in onSaveInstanceState;
        // savedInstanceState is null on a first launch.
        userManager.restoreInstanceState(savedInstanceState);
        presenter = new EmailPromptPresenter(view,
                new EmailPromptNavigation(this, getIntent().getStringExtra("RECEIPT_ID")),
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS"));
        view.setPresenter(presenter);
        setContentView(view);
        onContentViewSet();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // start reapplies the title, hint and skip text each time the screen resumes.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide is used for leaving; back on this screen sets no
        // prompt flag.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
