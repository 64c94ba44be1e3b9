/*
 * Runs the password prompt. start shows the prompt, and onViewShown schedules the keyboard and the
 * logo intro. onPasswordEntered validates and stores the password, then plays the logo to its end
 * before moving on. Delayed steps use a Handler bound to the looper of the calling thread.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;
import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupPasswordPresenter implements SignupPasswordContract.Presenter {

    private SignupPasswordContract.View view;
    private SignupPasswordContract.Navigation navigation;
    private DataModelSignup dataModel;

    public SignupPasswordPresenter(SignupPasswordContract.View view,
                                   SignupPasswordContract.Navigation navigation,
                                   DataModelSignup dataModel) {
        this.view = view;
        this.navigation = navigation;
        this.dataModel = dataModel;
    }

    public void showPrompt() {
        view.resetViews();

        String name = dataModel.getName();
        String firstName = getFirstName(name);
        // A first name longer than 10 characters switches to a text without the name.
        // "Maximiliano" (11 characters) gets the generic text, while "Maximilian" (10 characters)
        // is inserted.
        if (firstName.length() > 10) {
            view.setDescription(R.string.txt_description_password_long_name);
        } else {
            view.setDescriptionWithName(R.string.txt_description_password_name, firstName);
        }

        view.setHint(R.string.txt_password);
        view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        view.enableContinue();
    }

    public boolean validatePassword(String password) {
        // Empty input and inputs of 1 to 3 characters are rejected with separate errors. "abcd"
        // passes and clears any error that is shown.
        if (password.isEmpty()) {
            view.setError(R.string.txt_error_password_empty);
            return false;
        } else if (password.length() < 4) {
            view.setError(R.string.txt_error_password_less_than_4);
            return false;
        }
        view.hideError();
        return true;
    }

    public String getFirstName(String name) {
        // The name is split at the first space only, so "Ann Lee Smith" gives "Ann" and an empty
        // name gives an empty first name.
        return name.split(" ", 2)[0];
    }

    @Override
    public void onPasswordEntered(String password) {
        if (!validatePassword(password)) {
            return;
        }
        // Continue is disabled before the animation to stop a second submit, because the view's
        // Enter and Done handling also checks that the button is clickable.
        view.disableContinue();
        dataModel.setPassword(password);
        view.playLogoAnimation(new AnimatorListenerBuilder()
                .setEndBehavior(this::onAnimationEnd));
    }

    private void onAnimationEnd(Animator animator) {
        navigation.navigateToNext();
        // 300 ms after navigating, the logo is put back at progress 0.5, the point where the intro
        // stops.
        new Handler().postDelayed(this::resetLogo, 300);
    }

    private void resetLogo() {
        view.setLogoProgressHalf();
    }

    @Override
    public void start() {
        showPrompt();
    }

    @Override
    public void onViewShown() {
        Handler toggleHandler = new Handler();
        // Both delays count from this moment: the logo intro runs at 200 ms and the keyboard at 500
        // ms.
        toggleHandler.postDelayed(this::showKeyboard, 500);
        toggleHandler.postDelayed(this::playLogoIntro, 200);

    }

    private void showKeyboard() {
        view.setHint(R.string.txt_password);
        view.showKeyboard();
    }

    private void playLogoIntro() {
        view.playLogoIntro();
    }
}
