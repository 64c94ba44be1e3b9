/*
 * Binding one PaymentOptionIcon through this class and through PaymentOptionIcon_ViewBinding
 * writes the same field, so the later binding's lookup wins and either unbind() nulls it.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

/**
 * Binds the icon field of PaymentOptionIcon, as PaymentOptionIcon_ViewBinding does. unbind() nulls it, and a second call throws.
 */
public class PaymentOptionItem_ViewBinding implements Unbinder {
  private PaymentOptionIcon target;

  @UiThread
  public PaymentOptionItem_ViewBinding(PaymentOptionIcon target, View source) {
    this.target = target;

    // The lookup throws if source has no ImageView with id icon.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
  }
}
