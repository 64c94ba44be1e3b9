/*
 * Hosts the signup password step. It restores the shared entry-user state, builds the view,
 * navigation and presenter, and shows the view. The prompt is redrawn through presenter.start on
 * every resume, and the entry-user state is written back into the bundle when the activity saves
 * its instance state.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;

public class SignupPasswordActivity extends ActivityBase {

    private SignupPasswordContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignupPasswordView view = new SignupPasswordView(this);
        SignupPasswordNavigation navigation = new SignupPasswordNavigation(this);

        userManager = EntryUserManager.getInstance();
        // Restoring runs before the presenter is built. On a fresh launch, savedInstanceState is
        // null.
        userManager.restoreInstanceState(savedInstanceState);

        DataModelSignup dataModel = new DataModelSignup();
        presenter = new SignupPasswordPresenter(view, navigation, dataModel);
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
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the shared entry-user state into the bundle that onCreate later passes to
        // restoreInstanceState.
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
