/*
 * Builds and hosts the screen where a user either continues with Facebook or asks to create a
 * password. On creation it wires a view, a navigator and a user service into one presenter, and
 * hands the Facebook SDK button and that presenter to a FacebookLoginHelper. Activity results are
 * passed to the helper's callback manager so SDK login outcomes reach the presenter. The presenter
 * redraws its texts on every resume, and the shared entry-user state is saved and restored across
 * recreation.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

public class LoginFacebookActivity extends ActivityBase {

    private LoginFacebookContract.Presenter presenter;
    private FacebookLoginHelper facebookLoginHelper;

    private EntryUserManager entryUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LoginFacebookView loginFacebookView = new LoginFacebookView(this);

        entryUserManager = EntryUserManager.getInstance();
        // Reloads the entry-user data written by onSaveInstanceState, so it survives the activity
        // being recreated.
        entryUserManager.restoreInstanceState(savedInstanceState);

        LoginFacebookNavigation navigator = new LoginFacebookNavigation(this);
        UserService userService = new UserService(this);

        presenter = new LoginFacebookPresenter(loginFacebookView, new DataModelSignup(), navigator, userService);
        // Must happen before any click: the view's click handlers call straight into this
        // presenter.
        loginFacebookView.setPresenter(presenter);

        // The presenter is passed as the helper's listener, so Facebook login completion arrives
        // in the presenter's callbacks.
        facebookLoginHelper = new FacebookLoginHelper(loginFacebookView.btnRealFacebook, presenter);

        setContentView(loginFacebookView);

        onContentViewSet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook SDK returns its login result through onActivityResult, so without this
        // forwarding the helper's callbacks would never fire.
        facebookLoginHelper.getCallbackManager()
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, so the initial texts are set again each time the screen comes back
        // to the foreground.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        entryUserManager.saveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the navigator just before it opens the home screen.
     */
    public void hideKeyboard() {
        Util.hideKeyboard(this);
    }
}
