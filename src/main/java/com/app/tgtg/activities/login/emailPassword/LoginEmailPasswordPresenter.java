/*
 * Drives the email-password login step between the view, the signup model and UserService. A tap
 * on continue checks that the password is non-empty, stores it on the model, disables the button
 * and asks UserService to log in with this presenter as listener. On success, suppliers go to
 * their store web page, users without fine-location permission go to the GPS opt-in, and everyone
 * else goes to the home screen. A login error re-enables the button. After the home-screen route
 * the model is cleared and set to null, so later login or reset taps return early.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Handler;
import android.text.InputType;

import androidx.annotation.NonNull;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.TimeUtil;

import retrofit2.Response;

public class LoginEmailPasswordPresenter implements LoginEmailPasswordContract.Presenter, UserService.LoginListener {

  private LoginEmailPasswordContract.View view;
  private DataModelSignup signupModel;
  private LoginEmailPasswordContract.Navigator navigator;

  private UserService userService;

  public LoginEmailPasswordPresenter(LoginEmailPasswordContract.View view,
    @NonNull DataModelSignup signupModel,
    LoginEmailPasswordContract.Navigator navigation, UserService userService ) {

    this.view = view;
    this.userService = userService;
    this.signupModel = signupModel;
    this.navigator = navigation;
  }

  @Override
  public void start(){
    setupView();
  }

  /**
   * Reached on every resume through start. The description formats the model's stored email into
   * the welcome string.
   */
  public void setupView() {
    view.setInputType(InputType.TYPE_CLASS_TEXT
      | InputType.TYPE_TEXT_VARIATION_PASSWORD
      | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    view.setBtnResetPwText(R.string.txt_forgot_password);
    view.setDescription(R.string.txt_welcome_back, signupModel.getEmail());
  }

  @Override
  public void onLoginClicked(String rawPassword){
    // signupModel becomes null after a successful home-screen navigation, and this guard stops any
    // further use.
    if (signupModel == null){
      return;
    }

    if (!isValidPassword(rawPassword)) {
      view.setError(R.string.txt_wrong_password);
      return;
    } else {
      view.hideError();
    }

    // The password is stored on the model before the login call. Continue stays unclickable until
    // onLoginError makes it clickable again.
    signupModel.setPassword(rawPassword);
    view.disableContinue();
    subscribeToLogin();
  }

  public void subscribeToLogin() {
    userService.loginWithEmail(this);

  }

  @Override
  public void onResetPasswordClicked(){
    if (signupModel == null){
      return;
    }

    // The reset request carries the current time. onResponse does not inspect the response, so
    // whatever it holds the mail-sent info is shown and the field cleared. Only onFailure shows
    // the connection toast.
    signupModel.requestPasswordReset(TimeUtil.getCurrentTime(), new BaseModel.onPostResultListener() {
      @Override
      public void onResponse(Response<PostResult> response) {
        view.showInfo(R.string.txt_reset_password_mail_sent);
        view.clearTextField();
      }

      @Override
      public void onFailure(Throwable th) {
        view.showToast(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
      }
    });
  }

  public boolean isValidPassword(String rawPassword) {
    // Only null and empty fail. The view trims before calling, so input of three spaces arrives as
    // an empty string and is rejected.
    return rawPassword != null && !rawPassword.isEmpty();
  }

  @Override
  public void onLoginSuccess(int loginType, UserData userData) {
    if (signupModel == null){
      return;
    }
    EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_LOGIN_EMAIL_COMPLETED);
    EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_LOGGED_IN);

     signupModel.setOnboardingPath(3);
     // Suppliers are checked first, so a supplier without location permission still goes to the
     // web page. In this branch and the GPS branch the model is kept.
     if(userData.isSupplier()) {
       navigator.openWebsite(userData.getStoreAdminUrl());
     } else if (!view.hasLocationPermission()) {
       navigator.openGps();
     } else {
       // The onboarding path was just set to 3, so the home screen receives 3.
       navigator.navigateToHomeScreen(signupModel.getOnboardingPath());
       signupModel.clear();
       signupModel = null;
     }
  }

  @Override
  public void onSignupRequired() {

  }

  @Override
  public void onLoginError(String rawErrorMessage) {
    // Any error text from the service is ignored, and this method always shows the wrong-password
    // message.
    view.setError(R.string.txt_wrong_password);
    view.enableContinue();
  }

  @Override
  public void onUnauthorized() {

  }

  @Override
  public void startAnimations() {
    // Handler() binds to the calling thread's looper, so this must run on the UI thread. The logo
    // starts after 200 ms, and the password hint and focus follow after 500 ms.
    Handler handler = new Handler();

    handler.postDelayed(this::showPasswordField, 500);
    handler.postDelayed(this::playLogoAnimation, 200);
  }

  private void showPasswordField() {
    view.setHint(R.string.txt_password);
    view.focusTextField();
  }

  private void playLogoAnimation() {
    view.playLogoAnimation();
  }

  @Override
  public void setNewPasswordMode(boolean isNewPW){
    // showInfo also hides the forgot-password button in the view.
    view.showInfo(R.string.txt_reset_password_mail_sent);
  }
}
