/*
 * Looks up each of OptInView's five bound views by id in the source view and assigns it to the
 * matching target field. unbind clears those fields again.
 */
package com.app.tgtg.activities.optin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class OptInView_ViewBinding implements Unbinder {
  private OptInView target;

  @UiThread
  public OptInView_ViewBinding(OptInView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name appears in that error message.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.screenImage = Utils.findRequiredViewAsType(source, R.id.screenImage, "field 'screenImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptInView target = this.target;
    // A second unbind on the same binding throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the guard above trips on every later
    // call.
    this.target = null;

    target.description = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.title = null;
    target.screenImage = null;
  }
}
