/*
 * Fetches the current user's vouchers from the API on a background thread and hands the result to
 * a caller-supplied consumer on the main thread. The subscription is registered with the
 * activity's disposables. On failure an error toast is shown, and the consumer is not called.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.voucher.VoucherList;
import com.app.tgtg.model.voucher.request.VoucherListRequest;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Model that loads the user's voucher list from the API
 */
public class VoucherListModel implements VoucherListContract.Model {

    private ActivityBase activity;

    public VoucherListModel(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void loadVouchers(Consumer<VoucherList> consumer) {
        // The request carries the user id read from UserDataManager. subscribeOn(io) keeps the
        // network call off the main thread, and observeOn(mainThread) lets the consumer update
        // views directly.
        activity.addDisposable(TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService().listVouchers(
                new VoucherListRequest(UserDataManager.getInstance().getUserData().getUserId())), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, this::onError));
    }

    /**
     * Failures only produce a toast, so the view keeps whatever list it already shows.
     */
    private void onError(Throwable throwable) throws Exception {
        Util.showErrorToast(activity, throwable);
    }

}
