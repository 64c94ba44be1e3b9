/*
 * A ButterKnife binder for CheckoutView. The constructor looks up every bound child of the given
 * source view, stores it in the matching field and attaches debounced click handlers to the two
 * quantity buttons. unbind later sets every field back to null. The binder must be built on the UI
 * thread and can be unbound only once.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TextSlider;

/**
 * Binds CheckoutView's fields to the views of checkout_view; each id is the field's name. The
 * quantity buttons call increaseQuantity and decreaseQuantity.
 */
public class CheckoutView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private CheckoutView target;

  @UiThread
  public CheckoutView_ViewBinding(CheckoutView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the string names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivRestCoverImage = Utils.findRequiredViewAsType(source, R.id.ivRestCoverImage, "field 'ivRestCoverImage'", ImageView.class);
    target.ivRestImage = Utils.findRequiredViewAsType(source, R.id.ivRestImage, "field 'ivRestImage'", ImageView.class);
    target.tvRestTitle = Utils.findRequiredViewAsType(source, R.id.tvRestTitle, "field 'tvRestTitle'", TextView.class);
    target.tvRestAddress = Utils.findRequiredViewAsType(source, R.id.tvRestAddress, "field 'tvRestAddress'", TextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tvSchedule, "field 'tvSchedule'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.tvSelectedQuantity = Utils.findRequiredViewAsType(source, R.id.tvSelectedQuantity, "field 'tvSelectedQuantity'", TextView.class);
    target.tvShowTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvShowTotalPrice, "field 'tvShowTotalPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.tvCvr = Utils.findRequiredViewAsType(source, R.id.tvCvr, "field 'tvCvr'", TextView.class);
    target.llPaymentMethods = Utils.findRequiredViewAsType(source, R.id.llPaymentMethods, "field 'llPaymentMethods'", LinearLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    View view = Utils.findRequiredView(source, R.id.ivDecreaseQuantity, "field 'ivDecreaseQuantity' and method 'decreaseQuantity'");
    // castView checks the type of the view that was already found.
    target.ivDecreaseQuantity = Utils.castView(view, R.id.ivDecreaseQuantity, "field 'ivDecreaseQuantity'", ImageView.class);
    // DebouncingOnClickListener lets only one of several rapid taps through, so a double tap
    // changes the quantity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter, so this call does not depend on the field that
        // unbind clears.
        target.decreaseQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivIncreaseQuantity, "field 'ivIncreaseQuantity' and method 'increaseQuantity'");
    target.ivIncreaseQuantity = Utils.castView(view, R.id.ivIncreaseQuantity, "field 'ivIncreaseQuantity'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseQuantity();
      }
    });
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TextSlider.class);
    target.btnPlaceOrder = Utils.findRequiredViewAsType(source, R.id.btnPlaceOrder, "field 'btnPlaceOrder'", Button.class);
    target.btnPaymentOther = Utils.findRequiredViewAsType(source, R.id.btnPaymentOther, "field 'btnPaymentOther'", Button.class);
    target.clCheckoutView = Utils.findRequiredViewAsType(source, R.id.clCheckoutView, "field 'clCheckoutView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind throws, even for the same target.
    this.target = null;

    // Only the fields are set to null; the click listeners set in the constructor stay on their
    // views.
    target.toolbar = null;
    target.ivRestCoverImage = null;
    target.ivRestImage = null;
    target.tvRestTitle = null;
    target.tvRestAddress = null;
    target.tvSchedule = null;
    target.tvQuantity = null;
    target.tvSelectedQuantity = null;
    target.tvShowTotalPrice = null;
    target.tvOldPrice = null;
    target.tvTerms = null;
    target.tvCvr = null;
    target.llPaymentMethods = null;
    target.ivDecreaseQuantity = null;
    target.ivIncreaseQuantity = null;
    target.loadingAnimation = null;
    target.btnPlaceOrder = null;
    target.btnPaymentOther = null;
    target.clCheckoutView = null;
  }
}
