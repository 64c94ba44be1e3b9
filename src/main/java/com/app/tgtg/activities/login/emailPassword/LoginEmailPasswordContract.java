/*
 * Declares the three roles of the email-password login screen. The View renders state and reports
 * input, the Presenter holds the login logic and is driven by the View, and the Navigator leaves
 * the screen for the home screen, the GPS opt-in or a web page. The View is typed on its Presenter
 * through BaseView.
 */
package com.app.tgtg.activities.login.emailPassword;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface LoginEmailPasswordContract {

  interface Navigator {
    /**
     * The onboarding path is handed on to the home screen unchanged.
     */
    void navigateToHomeScreen(int onboardingPath);

    void openGps();

    void openWebsite(String storeAdminUrl);
  }

  interface View extends BaseView<Presenter> {
    void focusTextField();

    boolean hasLocationPermission();

    void enableContinue();

    void disableContinue();

    void setInputType(int inputType);

    void playLogoAnimation();

    void setHint(int resId);

    void setError(int resId);

    void hideError();

    void clearTextField();

    void showToast(int resId);

    void showInfo(int resId);

    void setDescription(int descriptionResId, String email);

    void setBtnResetPwText(int resId);
  }

  interface Presenter extends BasePresenter {
    void setNewPasswordMode(boolean isNewPW);

    void onResetPasswordClicked();

    void startAnimations();

    void onLoginClicked(String password);
  }
}
