/*
 * Binds SignupNameView's annotated fields to the child views with matching ids, and clears them
 * again on unbind. The constructor looks up each id in the source view and casts it to the field's
 * type through Utils.findRequiredViewAsType, which fails when a view is missing or has another
 * type. unbind nulls every field and may be called only once.
 */
package com.app.tgtg.activities.signup.name;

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

public class SignupNameView_ViewBinding implements Unbinder {
  private SignupNameView target;

  /**
   * ButterKnife.bind(this) in initViews passes the view itself as both target and source.
   */
  @UiThread
  public SignupNameView_ViewBinding(SignupNameView target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The field named btnCreatePassword is bound to R.id.createPassword, the same pairing as its
    // annotation.
    target.btnCreatePassword = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnCreatePassword'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupNameView target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the child views from the target.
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
