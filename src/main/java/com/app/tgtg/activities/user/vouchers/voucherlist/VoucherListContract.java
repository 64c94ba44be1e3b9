/*
 * Declares the four roles of the voucher-list screen: a model that hands a VoucherList to a
 * consumer, a view that displays an array of vouchers, a presenter that reacts to taps, and a
 * navigator that opens other screens.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.voucher.Voucher;
import com.app.tgtg.model.voucher.VoucherList;

import io.reactivex.functions.Consumer;

public interface VoucherListContract {

    interface Navigator {
        void openVoucher(Voucher voucher);

        void openAddVoucher();
    }

    interface Model {
        void loadVouchers(Consumer<VoucherList> voucherListConsumer);
    }

    interface Presenter extends BasePresenter {

        void onVoucherSelected(Voucher voucher);

        void onAddVoucherClicked();

    }

    interface View extends BaseView<Presenter> {

        void setVoucherList(Voucher[] vouchers);

    }

}
