/*
 * Connects LoginFacebookView's twelve @BindView fields to the views in the inflated layout. The
 * constructor looks up each id in source, checks its type and assigns it to the matching field on
 * target. findRequiredViewAsType throws if an id is absent or the view has a different type, and
 * the quoted field name appears in that error message. unbind nulls the same twelve fields and
 * drops the target, and it allows only one call. Overrides of unbind must call it, as @CallSuper
 * requires.
 */
package com.app.tgtg.activities.login.facebook;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView_ViewBinding implements Unbinder {
  private LoginFacebookView view;

  @UiThread
  public LoginFacebookView_ViewBinding(LoginFacebookView target, View source) {
    // The target is kept only so that unbind can later clear its fields.
    this.view = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.inputFields = Utils.findRequiredViewAsType(source, R.id.inputFields, "field 'inputFields'", RelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.btnForgotPw, "field 'btnForgotPw'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
    // This is the SDK LoginButton that LoginFacebookActivity hands to FacebookLoginHelper.
    target.btnRealFacebook = Utils.findRequiredViewAsType(source, R.id.btnRealFacebook, "field 'btnRealFacebook'", LoginButton.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.tvOr = Utils.findRequiredViewAsType(source, R.id.tvOr, "field 'tvOr'", TextView.class);
    target.createPassword = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'createPassword'", Button.class);
    target.llFacebook = Utils.findRequiredViewAsType(source, R.id.llFacebook, "field 'llFacebook'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFacebookView target = this.view;
    // A second unbind finds view already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any repeated call.
    this.view = null;

    // After these assignments, view methods that use these fields, such as setDescription, would
    // throw NullPointerException.
    target.logo = null;
    target.description = null;
    target.textField = null;
    target.inputFields = null;
    target.info = null;
    target.btnForgotPw = null;
    target.btnContinue = null;
    target.btnRealFacebook = null;
    target.btnFacebook = null;
    target.tvOr = null;
    target.createPassword = null;
    target.llFacebook = null;
  }
}
