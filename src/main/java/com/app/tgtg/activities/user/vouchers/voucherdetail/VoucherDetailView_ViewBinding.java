/*
 * Connects VoucherDetailView's bound fields to the views in its layout, and releases them again.
 * The constructor looks up each of the ten views by id in source and casts it to the field's type.
 * unbind nulls every field and forgets the target, so the view can no longer be reached through
 * this object.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherDetailView_ViewBinding implements Unbinder {

    private VoucherDetailView target;

    @UiThread
    public VoucherDetailView_ViewBinding(VoucherDetailView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or if the view has a
        // different type. The quoted field name is used in that error.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvStatusBanner = Utils.findRequiredViewAsType(source, R.id.tvStatusBanner, "field 'tvStatusBanner'", TextView.class);
        target.tvMealCount = Utils.findRequiredViewAsType(source, R.id.tvMealCount, "field 'tvMealCount'", TextView.class);
        // The field tvMaxValue is filled from the view with id tvMaxPrice.
        target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tvMaxPrice, "field 'tvMaxValue'", TextView.class);
        target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tvValidDate, "field 'tvValidDate'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvViewAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tvViewAdditionalDetails, "field 'tvViewAdditionalDetails'", TextView.class);
        target.tvTermsLink = Utils.findRequiredViewAsType(source, R.id.tvTermsLink, "field 'tvTermsLink'", TextView.class);
        target.btnUseVoucher = Utils.findRequiredViewAsType(source, R.id.btnUseVoucher, "field 'btnUseVoucher'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        VoucherDetailView target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvStatusBanner = null;
        target.tvMealCount = null;
        target.tvMaxValue = null;
        target.tvValidDate = null;
        target.tvDescription = null;
        target.tvViewAdditionalDetails = null;
        target.tvTermsLink = null;
        target.btnUseVoucher = null;
    }

}
