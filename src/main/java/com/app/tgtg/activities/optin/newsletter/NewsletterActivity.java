/*
 * Hosts the newsletter opt-in. It builds the view and the presenter, saves and restores the shared
 * user manager state, sets the screen texts again on each resume, and lets the presenter decide
 * where back leads.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class NewsletterActivity extends ActivityBase {

    private NewsletterContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewsletterView newsletterView = new NewsletterView(this);

        userManager = EntryUserManager.getInstance();

        userManager.restoreInstanceState(savedInstanceState);
        // Each creation of the activity gets its own DataModelSignup.
        presenter = new NewsletterPresenter(newsletterView, new NewsletterNavigation(this), new DataModelSignup());
        newsletterView.setPresenter(presenter);

        setContentView(newsletterView);
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish the screen. The presenter routes the user onward, as it does
        // after a submitted choice.
        presenter.onBackPressed();
    }
}
