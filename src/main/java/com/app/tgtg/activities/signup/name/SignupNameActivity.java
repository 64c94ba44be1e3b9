/*
 * Builds the signup name screen: onCreate wires a SignupNameView, a SignupNameNavigation, a new
 * DataModelSignup and the shared EntryUserManager into a SignupNamePresenter, then shows the view.
 * The manager's state is restored from the saved bundle in onCreate and written back in
 * onSaveInstanceState. Each onResume calls presenter.start to repopulate the screen.
 */
package com.app.tgtg.activities.signup.name;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class SignupNameActivity extends ActivityBase {

    private EntryUserManager userManager;
    private SignupNameContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignupNameView view = new SignupNameView(this);
        SignupNameNavigation navigation = new SignupNameNavigation(this);

        userManager = EntryUserManager.getInstance();
        // Restores the signup info before onResume's start reads it to fill the description.
        userManager.restoreInstanceState(savedInstanceState);

        presenter = new SignupNamePresenter(view, navigation, new DataModelSignup(), userManager);
        view.setPresenter(presenter);

        setContentView(view);
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so views are reset and continue is re-enabled
        // each time the user returns.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The manager writes into the bundle before super, into the same bundle that restoreInstanceState
        // reads in onCreate.
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
