/*
 * Connects a PaymentDetailView's annotated fields to the views in its inflated hierarchy, and
 * later detaches them. The constructor looks each id up in the source view and assigns the result
 * to the matching field. unbind then nulls those fields so the views can be released. Construction
 * must happen after the layout has been inflated into the source, or the lookups fail.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class PaymentDetailView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private PaymentDetailView target;

  @UiThread
  public PaymentDetailView_ViewBinding(PaymentDetailView target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has another type, so a layout change surfaces at bind time.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
    target.clAddCard = Utils.findRequiredViewAsType(source, R.id.clAddCard, "field 'clAddCard'", ConstraintLayout.class);
    target.tvAddCardLabel = Utils.findRequiredViewAsType(source, R.id.tvAddCardLabel, "field 'tvAddCardLabel'", TextView.class);
    target.tvAddVoucherLabel = Utils.findRequiredViewAsType(source, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
    target.tvVouchers = Utils.findRequiredViewAsType(source, R.id.tvVouchers, "field 'tvVouchers'", TextView.class);
    target.cvGoToVoucherListButton = Utils.findRequiredViewAsType(source, R.id.cvGoToVoucherListButton, "field 'cvGoToVoucherListButton'", CardView.class);
    target.clAddVoucher = Utils.findRequiredViewAsType(source, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
    target.clOtherMethods = Utils.findRequiredViewAsType(source, R.id.clOtherMethods, "field 'clOtherMethods'", ConstraintLayout.class);
    // The layout id is spelled differently from the field name, so renaming either one means
    // updating this line.
    target.llAcceptedPaymentTypes = Utils.findRequiredViewAsType(source, R.id.llacceptedPaymentTypes, "field 'llAcceptedPaymentTypes'", LinearLayout.class);
    target.rvPaymentMethods = Utils.findRequiredViewAsType(source, R.id.rvPaymentMethods, "field 'rvPaymentMethods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailView target = this.target;
    // A second unbind call throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding holds the
    // view only until unbind starts.
    this.target = null;

    target.scrollView = null;
    target.loadingAnimation = null;
    target.clAddCard = null;
    target.tvAddCardLabel = null;
    target.tvAddVoucherLabel = null;
    target.tvVouchers = null;
    target.cvGoToVoucherListButton = null;
    target.clAddVoucher = null;
    target.clOtherMethods = null;
    target.llAcceptedPaymentTypes = null;
    target.rvPaymentMethods = null;
  }
}
