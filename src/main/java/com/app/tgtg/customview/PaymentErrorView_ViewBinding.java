/*
 * Binds the payment error view's image, title, description and OK button from source into the
 * target's fields, and clears them in unbind(). Each lookup throws if the id is absent or the view
 * has another type, so the layout must contain all four.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class PaymentErrorView_ViewBinding implements Unbinder {
  private PaymentErrorView target;

  @UiThread
  public PaymentErrorView_ViewBinding(PaymentErrorView target, View source) {
    this.target = target;

    // A failure at any id aborts construction and leaves the target only partly filled.
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.errorImage, "field 'errorImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() finds target already null and throws.
    PaymentErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorImage = null;
    target.title = null;
    target.description = null;
    target.okBtn = null;
  }
}
