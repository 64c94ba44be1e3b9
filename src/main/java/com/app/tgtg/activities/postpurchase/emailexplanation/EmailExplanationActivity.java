/*
 * Shows the email receipt opt-in. It reuses the generic OptInView with a presenter that supplies
 * the email texts and routes the answer, and gives the navigation the receipt id and remaining
 * destinations from its intent.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class EmailExplanationActivity extends ActivityBase {

    private OptInContract.Presenter presenter;

    // - - Views - -
    OptInView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new OptInView(this);
        presenter = new EmailExplanationPresenter(view, new EmailExplanationNavigation(this, getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")));
        view.setPresenter(presenter);
        setContentView(view);
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start is called on every resume, not only when the screen is created.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back stores true in the newsletter-prompt flag for the current user, after super
        // has begun finishing the screen.
        LibFile.getInstance(this).setShowNewsletterPrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
