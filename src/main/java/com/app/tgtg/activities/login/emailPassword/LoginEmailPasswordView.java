/*
 * Builds the password screen from the landing_template layout and forwards user input to the
 * presenter. Once attached to a window, it fades in the description, then the buttons, hint and
 * field. When the field's scale animation ends, it asks the presenter to start its own timed
 * steps, which call back into setHint, focusTextField and playLogoAnimation. The presenter must be
 * set through setPresenter before any click or before the field animation ends, because those
 * handlers call it without a null check. Typing clears the error, and the done action or enter key
 * triggers continue.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView extends CoordinatorLayout implements LoginEmailPasswordContract.View {

  @BindView(R.id.btnForgotPw)
  Button btnForgotPw;
  @BindView(R.id.btnContinue)
  AppCompatImageButton btnContinue;
  @BindView(R.id.description)
  TextView description;
  @BindView(R.id.tvHint)
  TextView tvHint;
  @BindView(R.id.textField)
  TextInputEditText textField;
  private Context context;
  private LoginEmailPasswordContract.Presenter presenter;
  @BindView(R.id.logo)
  LottieAnimationView logo;
  @BindView(R.id.info)
  TextView info;
  @BindView(R.id.tvError)
  TextView tvError;
  /**
   * Prevents a second text watcher if initViews runs again. The click and editor listeners are
   * simply replaced on each run.
   */
  private boolean listenersAttached = false;

  public LoginEmailPasswordView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAnimations();
  }

  public void initViews() {
    inflate(context, R.layout.landing_template, this);
    // Must follow inflate, because the bound fields are null until this call fills them from the
    // inflated layout.
    ButterKnife.bind(this);

    btnForgotPw.setVisibility(VISIBLE);
    btnForgotPw.setOnClickListener(new FilteredOnClickListener(this::onForgotPwClicked));
    btnContinue.setOnClickListener(new FilteredOnClickListener(this::onContinueClicked));
    textField.setOnEditorActionListener(this::onEditorAction);
    if (!listenersAttached) {
      listenersAttached = true;
      textField.addTextChangedListener(new TextChangedWatcher(this::onTextChanged));
    }
  }

  private void onForgotPwClicked(View v) {
    presenter.onResetPasswordClicked();
  }

  private void onContinueClicked(View v) {
    // The text is trimmed here, so leading and trailing spaces never reach the presenter's
    // validation or the stored password.
    presenter.onLoginClicked(textField.getText().toString().trim());
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Accepts the enter key on release or the IME done action. performClick reuses the continue
    // handler. Returning true consumes every editor action, including ones that match neither
    // case.
    if ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
    || actionId == EditorInfo.IME_ACTION_DONE) {
      btnContinue.performClick();
    }
    return true;
  }

  private void onTextChanged(Editable s) {
    hideError();
  }

  public void startAnimations(){
    // All animated views start transparent so the sequence can fade them in. This runs on every
    // attach, so re-attaching replays it from zero.
    description.setAlpha(0);
    textField.setAlpha(0);
    btnContinue.setAlpha(0);
    btnForgotPw.setAlpha(0);
    tvHint.setAlpha(0);

    // The chain continues only when this one-second fade ends.
    description.animate()
      .alpha(1)
      .setDuration(1000)
      .setListener(new AnimatorListenerBuilder().setEndBehavior((animation -> showButtonsAnimated(animation))))
      .start();
  }

  private void showButtonsAnimated(Animator animation) {
    // The buttons and hint wait 800 ms after the description finishes, while the field fades in
    // after 200 ms.
    btnContinue.animate()
      .alpha(1)
      .setDuration(800)
      .setStartDelay(800)
      .start();
    btnForgotPw.animate()
      .alpha(1)
      .setDuration(800)
      .setStartDelay(800)
      .start();
    tvHint.animate()
      .alpha(1)
      .setDuration(500)
      .setStartDelay(800)
      .start();
    textField.animate()
      .alpha(1)
      .setDuration(200)
      .setStartDelay(200)
      .start();
    // The end of this scale animation hands control to the presenter's timed steps.
    textField.animate()
      .scaleX(1.0f)
      .setDuration(400)
      .setListener(new AnimatorListenerBuilder()
        .setEndBehavior(this::onFieldAnimationEnd))
      .start();
  }

  private void onFieldAnimationEnd(Animator animation) {
    presenter.startAnimations();
  }

  @Override
  public void setDescription(int descriptionResId, String email) {
    // The resource string is used as a format pattern, with the email as its argument.
    description.setText(String.format(context.getString(descriptionResId), email));
  }

  @Override
  public void setBtnResetPwText(int resId){
    btnForgotPw.setText(context.getString(resId));
  }

  @Override
  public void disableContinue() {
    // Only clickability changes, not the enabled look. onLoginError makes the button clickable
    // again.
    btnContinue.setClickable(false);
  }

  @Override
  public void enableContinue() {
    btnContinue.setClickable(true);
  }

  @Override
  public void setInputType(int inputType) {
    textField.setInputType(inputType);
    // Autofill for the field is switched off on API 26 and up, where setImportantForAutofill
    // exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
  }

  @Override
  public void playLogoAnimation() {
    // Playback stops halfway through the logo animation.
    logo.setMaxProgress(0.5f);
    logo.playAnimation();
  }

  @Override
  public void setHint(int resId) {
    tvHint.setText(context.getString(resId));
  }

  @Override
  public void setError(int resId) {
    tvError.setText(context.getString(resId));
    tvError.setVisibility(VISIBLE);
  }

  @Override
  public void hideError() {
    tvError.setVisibility(GONE);
  }

  @Override
  public void showToast(int text) {
    Toast.makeText(context, context.getString(text), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void clearTextField() {
    // Setting the text fires the text watcher, which also hides any visible error.
    textField.setText("");
  }

  @Override
  public void setPresenter(LoginEmailPasswordContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void focusTextField(){
    textField.requestFocus();
    // The keyboard is requested right after focus, so it can appear without a tap.
    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(textField,  InputMethodManager.SHOW_IMPLICIT);
  }

  @Override
  public void showInfo(int resId) {
    // Hiding the forgot-password button means no further reset can be tapped on this view after
    // the message shows.
    info.setVisibility(View.VISIBLE);
    info.setText(context.getString(resId));
    btnForgotPw.setVisibility(GONE);
  }

  @Override
  public boolean hasLocationPermission() {
    // Checks only fine location, so a coarse-only grant counts as no permission and routes the
    // user to the GPS opt-in.
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

  }
}
