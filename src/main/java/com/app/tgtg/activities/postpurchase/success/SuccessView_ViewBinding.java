/*
 * ButterKnife binding that fills the annotated view fields of a SuccessView from its inflated
 * layout and clears them again on unbind. The constructor must run against a view tree that
 * contains every listed id, and unbind can succeed only once.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class SuccessView_ViewBinding implements Unbinder {
  private SuccessView target;

  @UiThread
  public SuccessView_ViewBinding(SuccessView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or if the view has a different type. A
    // layout change therefore fails at bind time instead of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", LottieAnimationView.class);
    target.tvSaveCardDescription = Utils.findRequiredViewAsType(source, R.id.tvSaveCardDescription, "field 'tvSaveCardDescription'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessView target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;
    target.animation = null;
    target.tvSaveCardDescription = null;
    target.btnNegative = null;
  }
}
