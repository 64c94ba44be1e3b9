/*
 * Fills VoucherListView's @BindView fields from the inflated hierarchy and clears them again on
 * unbind. ButterKnife.bind(this) in VoucherListView leads to this constructor, which sets each of
 * the six fields by id. unbind drops the reference to the view and nulls the fields, and it may
 * run only once.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherListView_ViewBinding implements Unbinder {
  private VoucherListView target;

  @UiThread
  public VoucherListView_ViewBinding(VoucherListView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, and the quoted field
    // name appears in the message. So the layout must contain all six ids with the listed types.
    target.clAddVoucher = Utils.findRequiredViewAsType(source, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
    target.tvAddVoucherLabel = Utils.findRequiredViewAsType(source, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
    target.rvActiveVouchers = Utils.findRequiredViewAsType(source, R.id.rvActiveVouchers, "field 'rvActiveVouchers'", RecyclerView.class);
    target.rvInactiveVouchers = Utils.findRequiredViewAsType(source, R.id.rvInactiveVouchers, "field 'rvInactiveVouchers'", RecyclerView.class);
    target.tvInactiveVouchers = Utils.findRequiredViewAsType(source, R.id.tvInactiveVouchers, "field 'tvInactiveVouchers'", TextView.class);
    target.tvActiveVouchers = Utils.findRequiredViewAsType(source, R.id.tvActiveVouchers, "field 'tvActiveVouchers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherListView target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before nulling the fields, so this binding no longer holds the view.
    this.target = null;

    target.clAddVoucher = null;
    target.tvAddVoucherLabel = null;
    target.rvActiveVouchers = null;
    target.rvInactiveVouchers = null;
    target.tvInactiveVouchers = null;
    target.tvActiveVouchers = null;
  }
}
