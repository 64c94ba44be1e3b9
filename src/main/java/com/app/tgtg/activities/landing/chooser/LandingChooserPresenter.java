package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.user.UserService;

/**
 * Drives the landing chooser. The Facebook SDK result arrives first, then the app's own login
 * result through LoginListener.
 */
public class LandingChooserPresenter implements LandingChooserContract.Presenter {

    private LandingChooserContract.View view;
    private LandingChooserContract.Navigation navigation;
    private UserService userService;
    private DataModelSignup signupModel;

    public LandingChooserPresenter(LandingChooserContract.View view, UserService userService, LandingChooserContract.Navigation navigation, DataModelSignup model) {
        this.view = view;
        this.navigation = navigation;
        this.userService = userService;
        this.signupModel = model;
        // Both landing events fire once per presenter, at construction.
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LANDING_PRESENTED);
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_LANDING_PRESENTED);
    }

    @Override
    public void start() {
        this.view.showLandingOptions();
        bindTexts();
    }

    public void bindTexts() {
        view.setEmailButtonText(R.string.txt_btn_continue_with_email);
        view.setFBButtonText(R.string.txt_btn_continue_with_facebook);
        view.enableButtons();
    }

    @Override
    public void onEmailClicked() {
        navigation.navigateToEmail();
        view.showLoading();
        view.hideLoading();
    }

    @Override
    public void onFacebookClicked() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_CONTINUE_WITH_FACEBOOK);
        view.hideLoading();
        view.showLoading();
        view.showFacebookProgress();
    }

    @Override
    public void onLoginSuccess(String token, String name, String email) {
        // Facebook profile data is staged in the signup model before the app login call.
        signupModel.recordEntryType(EntryUser.FACEBOOK);
        signupModel.setFirstName(name);
        signupModel.setEmail(email);
        signupModel.setFacebookToken(token);
        this.userService.loginWithFacebook(this);
        view.resetState();
    }

    @Override
    public void onLoginCancel() {
        this.view.resetState();
        this.view.enableButtons();
    }

    @Override
    public void onLoginError() {
        this.view.enableButtons();
        this.view.resetState();
    }

    /**
     * UserService.LoginListener interface methods.
     */

    @Override
    public void onLoginSuccess(int loginType, UserData currentUserData) {
        // Only login type 3 is acted on. Other login types leave the screen as it is.
        if (loginType == 3) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOGIN_FACEBOOK_COMPLETED);
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_LOGGED_IN);
            // The onboarding path is fixed to 4 here and passed on to the home screen.
            signupModel.setOnboardingPath(4);
            // Without location permission, the GPS screen opens. Otherwise the home screen
            // opens with the stored onboarding path.
            if (!view.hasLocationPermission()) {
                navigation.navigateToGps();
            } else {
                navigation.navigateToHomeScreen(signupModel.getOnboardingPath());
                // Cleared only after navigation has read the onboarding path.
                signupModel.clear();
            }
            view.resetState();
        }
    }

    @Override
    public void onUnauthorized() {
    }

    @Override
    public void onLoginError(String err) {
        view.showError(err);
        view.enableButtons();
        view.resetState();
    }

    @Override
    public void onSignupRequired() {
        // A Facebook login without an account is sent to the terms screen to sign up.
        navigation.navigateToTerms();
    }

}
