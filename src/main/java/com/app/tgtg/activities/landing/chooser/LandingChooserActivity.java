/*
 * Landing screen that offers email or Facebook login. onCreate builds the view, presenter,
 * navigation and Facebook helper and links them: the view reports clicks to the presenter, the
 * presenter drives the view and calls navigation, and the helper reports Facebook results to the
 * presenter. An "unauthorized" launch extra adds a token-expired snackbar once the window is
 * attached.
 */
package com.app.tgtg.activities.landing.chooser;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

public class LandingChooserActivity extends ActivityBase {

    private EntryUserManager entryUserManager;
    private FacebookLoginHelper facebookHelper;
    private LandingChooserContract.Presenter presenter;
    /**
     * Stays false unless the launch intent carries a true "unauthorized" extra.
     */
    private boolean unauthorized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("unauthorized")) {
            unauthorized = getIntent().getBooleanExtra("unauthorized", false);
        }
        LandingChooserContract.Navigation navigation = new LandingChooserNavigation(this);

        entryUserManager = EntryUserManager.getInstance();
        // Restores the state that onSaveInstanceState writes through the same manager.
        entryUserManager.restoreInstanceState(savedInstanceState);
        UserService userService = new UserService(this);

        LandingChooserView landingChooserView = new LandingChooserView(this);
        presenter = new LandingChooserPresenter(landingChooserView, userService, navigation, new DataModelSignup());
        landingChooserView.setPresenter(presenter);
        // Built after the presenter because the helper reports Facebook results to it.
        facebookHelper = new FacebookLoginHelper(landingChooserView.btnFacebookLogin, presenter);

        setContentView(landingChooserView);
        onContentViewSet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the helper's callback manager, including results with
        // request codes unrelated to Facebook.
        facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the options, button texts and enabled buttons are restored after
        // returning from another screen.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        entryUserManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unauthorized) {
            SnackbarBuilder snackBar = new SnackbarBuilder(this);
            snackBar.setText(R.string.txt_error_token_expired).show();
        }
    }

    /**
     * Exposed so that LandingChooserNavigation can sync push settings before opening the home
     * screen.
     */
    public void syncPushNotificationSetting() {
        Util.syncPushNotificationSetting(this);
    }
}
