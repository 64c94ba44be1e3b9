/*
 * Connects the eight annotated view fields of a LoginEmailPasswordView to children of a source
 * view by resource ID, and nulls them again on unbind. The constructor has to run after
 * landing_template is inflated. Each lookup fails with an exception naming the field when its ID
 * is missing or the view has another type.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a repeated call is detected and rejected.
   */
  private LoginEmailPasswordView target;

  @UiThread
  public LoginEmailPasswordView_ViewBinding(LoginEmailPasswordView target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEmailPasswordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer holds the view.
    this.target = null;

    // Nulling each field releases the child views from the view object, so they can be collected
    // after unbinding.
    target.logo = null;
    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.tvHint = null;
  }
}
