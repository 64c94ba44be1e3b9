/*
 * Declares the three roles of the name step: the View the presenter drives (continue button, logo
 * animation, hint, description, keyboard and error text), the Presenter the view calls on intro
 * and submit, and the Navigation that moves to the next step.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface SignupNameContract {

    interface View extends BaseView<Presenter> {
        void resetViews();
        void disableContinue();
        void enableContinue();
        void playLogoIntro();
        void animateLogo(Animator.AnimatorListener listener);
        void setLogoHalf();
        void setHint(int hintRes);
        void showDescription(int stringRes, String displayValue);
        void setInputType(int inputType);
        void showKeyboard();

        void showError(int stringRes);
        void hideError();
    }

    interface Presenter extends BasePresenter {
        void startIntro();
        void submitName(String name);
    }

    interface Navigation {
        void goNext();
    }
}
