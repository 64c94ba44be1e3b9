/*
 * Defines the view, navigation and presenter roles of the landing chooser screen. The presenter
 * also receives Facebook SDK results and login results.
 */
package com.app.tgtg.activities.landing.chooser;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;

public interface LandingChooserContract {

    interface View extends BaseView<Presenter> {

        void setFBButtonText(int textId);

        void setEmailButtonText(int textId);

        void resetState();

        void showLoading();

        void hideLoading();

        void showError(String error);

        void showFacebookProgress();

        void enableButtons();

        void disableButtons();

        void showLandingOptions();

        boolean hasLocationPermission();
    }

    interface Navigation {
        void navigateToEmail();

        void navigateToTerms();

        /**
         * The onboarding path is passed on to the home screen builder.
         */
        void navigateToHomeScreen(int onboardingPath);

        void navigateToGps();
    }

    /**
     * A single presenter object handles both the Facebook helper's callbacks and the user
     * service's login callbacks.
     */
    interface Presenter extends BasePresenter, FacebookLoginHelper.CompleteListener, UserService.LoginListener {
        void onEmailClicked();

        void onFacebookClicked();
    }
}
