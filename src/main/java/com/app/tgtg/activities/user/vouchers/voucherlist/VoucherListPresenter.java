/*
 * Connects model, view and navigator for the voucher list. Loading starts in the constructor
 * rather than in start, which does nothing. The loaded list goes to the view, and item and
 * add-button taps are forwarded to the navigator.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import com.app.tgtg.model.voucher.Voucher;
import com.app.tgtg.model.voucher.VoucherList;

public class VoucherListPresenter implements VoucherListContract.Presenter {

    private VoucherListContract.Model model;
    private VoucherListContract.View view;
    private VoucherListContract.Navigator navigator;

    VoucherListPresenter(VoucherListContract.Model model, VoucherListContract.View view, VoucherListContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;

        // The lambda captures the constructor's view parameter rather than the field, which holds
        // the same object.
        this.model.loadVouchers(voucherList -> showVouchers(view, voucherList));
    }

    @Override
    public void start() {

    }

    /**
     * A null list is ignored, leaving the view unchanged.
     */
    private static void showVouchers(VoucherListContract.View view, VoucherList voucherList) throws Exception {
        if (voucherList != null) {
            view.setVoucherList(voucherList.vouchers);
        }
    }

    @Override
    public void onAddVoucherClicked() {
        navigator.openAddVoucher();
    }

    @Override
    public void onVoucherSelected(Voucher voucher) {
        navigator.openVoucher(voucher);
    }

}
