/*
 * Declares the roles of the password step. The presenter validates what the View reports and
 * drives its text, error, logo animation and keyboard. Once a valid password is stored, it calls
 * the Navigation's single method, navigateToNext.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.animation.Animator;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public class SignupPasswordContract {

    interface View extends BaseView<Presenter> {
        /**
         * descriptionRes is a format string that receives firstName.
         */
        void setDescriptionWithName(int descriptionRes, String firstName);

        void setError(int error);

        void hideError();

        void playLogoAnimation(Animator.AnimatorListener behavior);

        void setLogoProgressHalf();

        void setHint(int hint);

        void disableContinue();

        void enableContinue();

        void setInputType(int inputType);

        void resetViews();

        void playLogoIntro();

        void setDescription(int description);

        void showKeyboard();
    }

    interface Presenter extends BasePresenter {
        void onPasswordEntered(String password);

        void onViewShown();
    }

    interface Navigation {
        void navigateToNext();
    }
}
