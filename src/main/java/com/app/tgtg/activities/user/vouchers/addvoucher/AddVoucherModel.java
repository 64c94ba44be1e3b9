/*
 * Sends an add-voucher request built from the current user's id and the entered code. The call
 * subscribes on the io scheduler and delivers on the main thread, and its disposable is handed to
 * the activity's addDisposable. A response goes to the caller's callback, while an error is shown
 * as a toast instead.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.voucher.AddVoucherResponse;
import com.app.tgtg.model.voucher.request.AddVoucherRequest;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AddVoucherModel implements AddVoucherContract.Model {

    private ActivityBase activity;

    public AddVoucherModel(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void requestAddVoucher(String code, Consumer<AddVoucherResponse> callback) {
        activity.addDisposable(
                TooGoodToGoApi.bindToActivity(
                        TooGoodToGoApi.getInstance().getService().addVoucher(
                                new AddVoucherRequest(UserDataManager.getInstance().getUserData().getUserId(), code)
                        ),
                        activity
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback, this::handleError)
        );
    }

    /**
     * Errors never reach the callback, so the presenter only ever sees responses and never has to
     * handle a failed call itself.
     */
    private void handleError(Throwable e) throws Exception {
        Util.showErrorToast(activity, e);
    }

}
