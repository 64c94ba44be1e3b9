/*
 * Declares the four roles of the add-voucher screen: the model sends a code and hands the server's
 * response to a callback, the view shows errors, hints, focus and the logo animation, the
 * presenter reacts to submitted codes and to the end of the intro, and the navigator opens voucher
 * details.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.voucher.AddVoucherResponse;
import com.app.tgtg.model.voucher.VoucherDetails;

import io.reactivex.functions.Consumer;

public interface AddVoucherContract {

    interface Model {

        void requestAddVoucher(String code, Consumer<AddVoucherResponse> callback);
    }

    interface View extends BaseView<Presenter> {

        void showError(int messageId);

        void hideKeyboard();

        void focusTextField();

        void playLogoAnimation();

        void setHint(int hintId);
    }

    interface Presenter extends BasePresenter {

        void onAnimationsFinished();

        void submitCode(String code);
    }

    interface Navigator {
        void openVoucherDetails(VoucherDetails details);
    }
}
