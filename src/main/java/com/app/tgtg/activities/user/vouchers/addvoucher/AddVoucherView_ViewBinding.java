/*
 * Looks up each annotated view of AddVoucherView by id in the given source view and assigns it to
 * the matching field, failing if a view is missing or has the wrong type. unbind later clears the
 * same seven fields and refuses to run a second time.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class AddVoucherView_ViewBinding implements Unbinder {
  private AddVoucherView target;

  @UiThread
  public AddVoucherView_ViewBinding(AddVoucherView target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is absent or its view has
    // another type, so a layout lacking one of these ids fails here rather than at first use.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVoucherView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what marks this binding as used for the check above.
    this.target = null;

    // After these resets, any listener or animation that still touches one of these fields throws
    // a NullPointerException.
    target.ivBack = null;
    target.description = null;
    target.textField = null;
    target.btnContinue = null;
    target.logo = null;
    target.tvHint = null;
    target.tvError = null;
  }
}
