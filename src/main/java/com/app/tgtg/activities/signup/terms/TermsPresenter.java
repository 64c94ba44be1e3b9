/*
 * Drives the terms step. start loads the country list and preselects the country whose iso matches
 * the view's country code; it then shows that country's terms and privacy links and enables
 * submit, or prompts for a country if none matches. selectCountry replaces the selection and
 * refreshes the terms text and the country shown. submitSignup stores the country, disables submit
 * and calls UserService with this presenter as SignupListener. On success it tracks events, stores
 * the onboarding path and navigates once the progress has faded out; on error it shows the server
 * message after the same fade.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;
import android.os.Handler;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.AnimatorListenerBuilder;

import java.util.HashMap;
import java.util.Map;

public class TermsPresenter implements TermsContract.Presenter, UserService.SignupListener {

    private TermsContract.View view;
    private DataModelSignup dataModel;
    private UserService userService;
    private Country[] countries;
    /**
     * Null until a country matches or is picked; once set, loadTerms keeps it on later starts
     * instead of searching again.
     */
    private Country selectedCountry;
    private TermsContract.Navigation navigation;

    public TermsPresenter(TermsContract.View view,
                          TermsContract.Navigation navigation,
                          DataModelSignup dataModel,
                          UserService userService) {

        this.view = view;
        this.dataModel = dataModel;
        this.userService = userService;
        this.navigation = navigation;
    }

    public void loadTerms() {
        // The country list is reread on every start, while a selection found earlier is kept.
        countries = dataModel.getCountries();

        if (selectedCountry == null) {
            selectedCountry = findSelectedCountry();
        }

        if (selectedCountry != null) {
            showCountry(selectedCountry);
            showTermsText(selectedCountry);
            // Submit is enabled in this branch; the no-country branch leaves it as it is.
            view.enableSubmit();
            view.setDescription(R.string.txt_description_terms_with_country);
        } else {
            showTermsText(null);
            view.setCountryName(R.string.txt_choose_country);
            view.setDescription(R.string.txt_description_terms_no_country);
            view.setCountryPrompt(R.string.txt_choose_country);
        }

        view.setHint(R.string.txt_country);
        view.setupSpinner(countries);
        view.setSignUpBtnText(R.string.txt_sign_me_up);

        // Only FACEBOOK and EMAIL entries are tracked here; other entry types send no event.
        if (dataModel.getEntryType() == EntryUser.FACEBOOK) {
            EventTrackingManager.getInstance().trackEvent(
                    TrackingEvent.TEMP_SIGNUP_FACEBOOK_TERMS_PRESENTED);
        } else if (dataModel.getEntryType() == EntryUser.EMAIL) {
            EventTrackingManager.getInstance().trackEvent(
                    TrackingEvent.TEMP_SIGNUP_EMAIL_TERMS_PRESENTED);
        }
    }

    @Override
    public void validateCountry() {
        // Only shows the error; the selection is not changed.
        if (selectedCountry == null) {
            view.showError(R.string.txt_please_choose_country);
        }
    }

    public void showTermsText(Country selectedCountry) {
        if (selectedCountry == null) {
            view.setTermsText(
                    R.string.txt_agree_terms_and_conditions_and_privacy_policy_android,
                    "", "");
        } else {
            // Enabling here also covers a country picked through selectCountry after start found
            // none.
            view.enableSubmit();
            view.setTermsText(
                    R.string.txt_agree_terms_and_conditions_and_privacy_policy_android,
                    getTermsUrl(selectedCountry),
                    getPrivacyPolicyUrl(selectedCountry));
        }
    }

    @Override
    public void onAgreeToggled(boolean isChecked) {
        // Without a country the toggle only shows the error and clears focus; the checked state is
        // not used.
        if (selectedCountry == null) {
            view.showError(R.string.txt_please_choose_country);
            view.clearFocus();
            return;
        }
        if (isChecked) {
            view.hideCountryError();
        }
        // Unchecking reopens the country spinner.
        if (!isChecked) {
            view.showCountrySpinner();
        }
    }

    @Override
    public void submitSignup() {
        dataModel.setCountry(selectedCountry);

        // Submit is disabled before the request starts; the result comes back through
        // onSignupSuccess or onSignupError.
        view.disableSubmit();
        view.showSubmitProgress();

        // FACEBOOK entries use the Facebook signup call; every other entry type, not only EMAIL,
        // uses the plain signUp.
        if (dataModel.getEntryType() == EntryUser.FACEBOOK) {
            userService.signUpWithFacebook(this);
        } else {
            userService.signUp(this);
        }
    }

    public Country findSelectedCountry() {
        // Returns the first match, comparing iso with the view's code without regard to case, so
        // "dk" matches "DK"; with no match it returns null.
        for (Country country : countries) {
            if (country.iso.equalsIgnoreCase(view.getCountry())) {
                return country;
            }
        }

        return null;
    }

    public String getTermsUrl(Country country) {
        return dataModel.getTermsUrl(country);
    }

    public String getPrivacyPolicyUrl(Country country) {
        return dataModel.getPrivacyPolicyUrl(country);
    }

    public void showCountry(Country country) {
        view.setCountryName(country.nameResId);
        view.setCountryDrawable(country.bagDrawableResId);
    }

    @Override
    public void selectCountry(Country country) {
        // The chosen country replaces any preselected one and stays selected across later starts,
        // since loadTerms searches only when it is null.
        selectedCountry = country;
        showTermsText(country);
        showCountry(country);
        view.setCountryPrompt(country.nameResId);
    }

    @Override
    public void start() {
        loadTerms();
    }

    @Override
    public void onSignupSuccess(UserData userData) {

        // Stays empty for entry types other than FACEBOOK and EMAIL, in which case
        // CORE_SIGNUP_COMPLETED is sent without a Method.
        Map<String, Object> eventParamsMap = new HashMap<>();
        if (dataModel.getEntryType() == EntryUser.FACEBOOK) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_SIGNUP_FACEBOOK_COMPLETED);
            // This value reaches navigateToWelcome when the animation ends: 2 after a FACEBOOK
            // signup, 1 after EMAIL.
            dataModel.setOnboardingPath(2);
            eventParamsMap.put("Method", "Facebook");
        } else if (dataModel.getEntryType() == EntryUser.EMAIL) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_SIGNUP_EMAIL_COMPLETED);
            dataModel.setOnboardingPath(1);
            eventParamsMap.put("Method", "Email");
        }
        EventTrackingManager.getInstance().trackEventWithParams(TrackingEvent.CORE_SIGNUP_COMPLETED, eventParamsMap);
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_LOGGED_IN);

        // Navigation waits until the progress has faded out.
        view.fadeOutProgress(new AnimatorListenerBuilder()
        .setEndBehavior(this::onSignupAnimated));
    }

    private void onSignupAnimated(Animator animator) {
        // Reads back the path stored in onSignupSuccess, then hides the keyboard once navigation
        // has started.
        navigation.navigateToWelcome(dataModel.getOnboardingPath());
        view.hideKeyboard();
    }

    private void showProgress() {
        view.showProgressIndicator();
    }

    @Override
    public void onUnauthorized() {

    }

    @Override
    public void startDelayedProgress() {
        // Posted to the calling thread's looper, so the indicator appears 200 ms after the call.
        new Handler().postDelayed(
                this::showProgress, 200);
    }

    @Override
    public void onSignupError(String message) {
        // The keyboard is hidden at once, before the fade begins.
        view.hideKeyboard();
        // The server message is shown only once the progress has faded out.
        view.fadeOutProgress(new AnimatorListenerBuilder().setEndBehavior(
                animator -> setTextAfterAnimation(message, animator)));
    }

    private void setTextAfterAnimation(String message, Animator animator) {
        view.showSignupError(message);
    }

    @Override
    public void refreshCountryName() {
        // Only updates the prompt; without a selection the current prompt stays.
        if (selectedCountry != null) {
            view.setCountryPrompt(selectedCountry.nameResId);
        }
    }

}
