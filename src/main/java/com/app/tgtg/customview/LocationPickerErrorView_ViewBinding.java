/*
 * Fills LocationPickerErrorView's three view fields by required lookups in source and clears them
 * again in unbind(). A missing id or a wrong view type throws during construction. unbind() works
 * only once, since it nulls its own target first and a second call throws IllegalStateException.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class LocationPickerErrorView_ViewBinding implements Unbinder {
  private LocationPickerErrorView target;

  @UiThread
  public LocationPickerErrorView_ViewBinding(LocationPickerErrorView target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.location_error_view, "field 'layout'", ConstraintLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.location_error_image, "field 'imageView'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.location_error_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPickerErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first is what makes a repeated unbind() detectable.
    this.target = null;

    target.layout = null;
    target.imageView = null;
    target.errorMessage = null;
  }
}
