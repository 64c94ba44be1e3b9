/*
 * Connects a TGTGLoadingModalView to the loading animation in its layout. The constructor finds
 * the view by id and stores it in the target's field, and unbind clears that field and the stored
 * target.
 */
package com.app.tgtg.customview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class TGTGLoadingModalView_ViewBinding implements Unbinder {
  private TGTGLoadingModalView target;

  @UiThread
  public TGTGLoadingModalView_ViewBinding(TGTGLoadingModalView target, View source) {
    this.target = target;

    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TGTGLoadingModalView target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
  }
}
