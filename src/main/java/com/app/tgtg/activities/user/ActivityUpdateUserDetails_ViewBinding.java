package com.app.tgtg.activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the @BindView fields of ActivityUpdateUserDetails (and so of its subclasses) to the views of
 * the subclass's layout. The field tvEmail is bound to the id etEmail.
 */
public class ActivityUpdateUserDetails_ViewBinding implements Unbinder {
  private ActivityUpdateUserDetails target;

  @UiThread
  public ActivityUpdateUserDetails_ViewBinding(ActivityUpdateUserDetails target, View source) {
    this.target = target;

    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.cbNewsletter = Utils.findRequiredViewAsType(source, R.id.cbNewsletter, "field 'cbNewsletter'", CheckBox.class);
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'cbTerms'", CheckBox.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", ImageButton.class);
    target.etCountryText = Utils.findRequiredViewAsType(source, R.id.etCountryText, "field 'etCountryText'", TextInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", EditText.class);
    target.inputCountryText = Utils.findRequiredViewAsType(source, R.id.inputCountryText, "field 'inputCountryText'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.inputLayoutPhoneNumber, "field 'inputLayoutPhoneNumber'", TextInputLayout.class);
    target.llNewsletter = Utils.findRequiredViewAsType(source, R.id.llNewsletter, "field 'llNewsletter'", LinearLayout.class);
    target.llTerms = Utils.findRequiredViewAsType(source, R.id.llTerms, "field 'llTerms'", LinearLayout.class);
    target.pbHeaderProgress = Utils.findRequiredViewAsType(source, R.id.pbHeaderProgress, "field 'pbHeaderProgress'", TGTGLoadingView.class);
    target.scrollViewProfil = Utils.findRequiredViewAsType(source, R.id.scrollViewProfil, "field 'scrollViewProfil'", ScrollView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'tvEmail'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUpdateUserDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.cbNewsletter = null;
    target.cbTerms = null;
    target.doneButton = null;
    target.etCountryText = null;
    target.etName = null;
    target.etPhoneNumber = null;
    target.etPhonePrefix = null;
    target.inputCountryText = null;
    target.inputLayoutEmail = null;
    target.inputLayoutName = null;
    target.inputLayoutPhoneNumber = null;
    target.llNewsletter = null;
    target.llTerms = null;
    target.pbHeaderProgress = null;
    target.scrollViewProfil = null;
    target.tvEmail = null;
  }
}
