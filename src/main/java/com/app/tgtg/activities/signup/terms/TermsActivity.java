/*
 * Builds the terms-and-country signup step: onCreate wires a TermsView, a TermsNavigation, a new
 * DataModelSignup and a UserService into a TermsPresenter and shows the view. The shared
 * EntryUserManager is restored from and saved into the instance-state bundle. Each onResume calls
 * presenter.start to reload the terms. Pressing back first logs out of Facebook when the signup
 * came in through Facebook.
 */
package com.app.tgtg.activities.signup.terms;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.user.UserService;
import com.facebook.login.LoginManager;

public class TermsActivity extends ActivityBase {

    private TermsContract.Presenter presenter;
    private EntryUserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TermsView view = new TermsView(this);
        TermsNavigation navigation = new TermsNavigation(this);

        userManager = EntryUserManager.getInstance();
        userManager.restoreInstanceState(savedInstanceState);

        presenter = new TermsPresenter(view, navigation, new DataModelSignup(), new UserService(this));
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
        // Only a FACEBOOK entry triggers the logout; any other entry type goes straight to the
        // default back handling.
        if (userManager.getSignupInfo().getEntryType() == EntryUser.FACEBOOK) {
            LoginManager.getInstance().logOut();
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The manager's state goes into the bundle before super, matching restoreInstanceState in
        // onCreate.
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
