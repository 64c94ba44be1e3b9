/*
 * ButterKnife binding that fills the eight @BindView fields of a SignupPasswordView from its
 * inflated layout and nulls them again on unbind. ButterKnife.bind in the view finds this class by
 * name and runs its constructor after the layout has been inflated.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class SignupPasswordView_ViewBinding implements Unbinder {
  private SignupPasswordView target;

  @UiThread
  public SignupPasswordView_ViewBinding(SignupPasswordView target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // Each lookup throws if the id is absent or holds a different widget type, for example if
    // textField is not a TextInputEditText.
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The createPassword id is bound to the field btnCreatePassword. The name in the message is
    // the field's name, not the id.
    target.btnCreatePassword = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnCreatePassword'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupPasswordView target = this.target;
    // unbind works only once, because the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.textField = null;
    target.tvError = null;
    target.btnContinue = null;
    target.logo = null;
    target.info = null;
    target.btnCreatePassword = null;
    target.tvHint = null;
  }
}
