/*
 * Declares the roles of the terms step. The View shows the country picker, terms text, submit
 * button, progress and errors. The Presenter is what the view calls on country choice, agreement
 * toggle and submit. Navigation has a single method that opens the welcome step.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Country;

public interface TermsContract {

    interface Navigation {
        /**
         * Receives the value the presenter stored with setOnboardingPath after a successful signup.
         */
        void navigateToWelcome(int onboardingPath);
    }

    interface Presenter extends BasePresenter {
        void validateCountry();
        void selectCountry(Country country);
        void onAgreeToggled(boolean isChecked);
        void submitSignup();
        void refreshCountryName();
        void startDelayedProgress();
    }

    interface View extends BaseView<Presenter> {
        void showError(int message);
        void hideCountryError();
        /**
         * template is a string resource; termsUrl and privacyUrl are empty strings when no country
         * is selected, as showTermsText passes them.
         */
        void setTermsText(int template, String termsUrl, String privacyUrl);
        void setDescription(int descriptionRes);
        void setCountryDrawable(int res);
        void setCountryName(int nameRes);
        void setCountryPrompt(int txtRes);
        void setupSpinner(Country[] countries);
        /**
         * Returns the country code the presenter compares, ignoring case, with each Country.iso to
         * preselect a country.
         */
        String getCountry();
        void showCountrySpinner();
        void clearFocus();
        void hideKeyboard();
        void setHint(int hintRes);
        void setSignUpBtnText(int signUpBtnTextRes);
        void disableSubmit();
        void enableSubmit();
        void showSubmitProgress();
        void showSignupError(String message);
        void showProgressIndicator();
        /**
         * The listener's end callback is where the presenter navigates or shows the error, so the
         * view must invoke it after the fade.
         */
        void fadeOutProgress(Animator.AnimatorListener listener);
    }

}
