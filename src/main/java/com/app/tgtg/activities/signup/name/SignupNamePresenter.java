/*
 * Runs the name step's logic. start repopulates the view with the description and the text input
 * type. startIntro is called by the view once its entry animation ends, and schedules the logo
 * intro and the hint with keyboard on a Handler. submitName validates the name, stores it in the
 * data model and plays the full logo animation; when that animation ends, navigation moves on and
 * the logo is then reset to its half frame.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;
import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupNamePresenter implements SignupNameContract.Presenter {

    private SignupNameContract.View view;
    private SignupNameContract.Navigation navigation;
    private DataModelSignup dataModel;
    private EntryUserManager userManager;

    public SignupNamePresenter(SignupNameContract.View view,
                               SignupNameContract.Navigation navigation,
                               DataModelSignup dataModel,
                               EntryUserManager userManager) {
        this.view = view;
        this.navigation = navigation;
        this.dataModel = dataModel;
        this.userManager = userManager;
    }

    @Override
    public void start() {
        populateView();
    }

    public void populateView() {
        view.resetViews();
        view.showDescription(R.string.txt_description_name_sign_up,
                userManager.getSignupInfo().getDisplayValue());
        // Plain text with each word capitalised, since the field takes a personal name.
        view.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        view.enableContinue();
    }

    public boolean validateName(String name) {
        // Only the empty string is rejected; input such as "  " is not trimmed, so it passes.
        if (name.isEmpty()) {
            view.showError(R.string.txt_hint_name_error);
            return false;
        } else {
            view.hideError();
            return true;
        }
    }

    @Override
    public void startIntro() {
        // Both runnables are posted to the calling thread's looper: the logo at 200 ms and the
        // hint and keyboard at 500 ms after the call.
        Handler handler = new Handler();
        handler.postDelayed(
                this::showHintAndFocus, 500);
        handler.postDelayed(
                this::startLogoAnimation, 200);
    }

    private void showHintAndFocus() {
        view.setHint(R.string.txt_hint_name);
        view.showKeyboard();
    }

    private void startLogoAnimation() {
        view.playLogoIntro();
    }

    @Override
    public void submitName(String name) {
        if (!validateName(name)) {
            return;
        }

        // Continue is disabled so a second tap or Enter during the animation does not submit
        // again; populateView re-enables it on the next start.
        view.disableContinue();
        dataModel.setFirstName(name);
        view.animateLogo(new AnimatorListenerBuilder()
        .setEndBehavior(this::onSubmitAnimated));
    }

    private void onSubmitAnimated(Animator animator) {
        navigation.goNext();
        // The logo drops back to its half frame 300 ms after navigation starts, the point where
        // the intro stops when the screen is shown again.
        new Handler().postDelayed(
                this::resetLogo, 300);
    }

    private void resetLogo() {
        view.setLogoHalf();
    }
}
