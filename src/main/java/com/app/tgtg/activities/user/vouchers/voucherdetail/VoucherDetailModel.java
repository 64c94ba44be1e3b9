/*
 * Fetches a voucher and, when needed, its store filters through the app's API service, and feeds
 * both to the presenter's callbacks. The details request runs on the io scheduler, and its result
 * is handed to the main thread for onVoucherReceived. If the voucher is filtered, a second request
 * is chained, and its result reaches onFiltersReceived on the main thread. Errors from either
 * request go to handleError, and the whole subscription is registered with the activity through
 * addDisposable.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.voucher.FilterType;
import com.app.tgtg.model.voucher.StoreFilterList;
import com.app.tgtg.model.voucher.VoucherDetails;
import com.app.tgtg.model.voucher.request.VoucherDetailRequest;
import com.app.tgtg.model.voucher.request.VoucherFilterRequest;
import com.app.tgtg.util.Util;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoucherDetailModel implements VoucherDetailContract.Model {

    private ActivityBase activity;

    public VoucherDetailModel(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void loadVoucher(String uuid, Consumer<VoucherDetails> onVoucherReceived,
                            Consumer<StoreFilterList> onFiltersReceived) {

        activity.addDisposable(TooGoodToGoApi
                .bindToActivity(
                        TooGoodToGoApi.getInstance().getService().getVoucherDetails(uuid, new VoucherDetailRequest(UserDataManager
                                .getInstance().getUserData().getUserId())),
                        activity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(voucher -> onDetailsLoaded(onVoucherReceived, voucher))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onFiltersReceived::accept, this::handleError)
        );
    }

    // Delivers the details on the main thread and loads the store filters if the voucher has any
    private MaybeSource<StoreFilterList> onDetailsLoaded(Consumer onVoucherReceived, VoucherDetails voucherDetails)
            throws Exception {
        if (voucherDetails != null) {
            // This is queued before the filter request starts, so on the main thread showDetails
            // runs ahead of the filter callback.
            AndroidSchedulers.mainThread().scheduleDirect(() -> deliverDetails(onVoucherReceived, voucherDetails));

            // Only a voucher whose filter type is not NONE triggers the filter request. Otherwise
            // the empty Maybe completes without a value and onFiltersReceived is never called.
            if (voucherDetails.filterType != FilterType.NONE) {
                return TooGoodToGoApi
                        .bindToActivity(
                                TooGoodToGoApi.getInstance().getService()
                                        .getVoucherStoreFilters(voucherDetails.id, new VoucherFilterRequest(UserDataManager
                                                .getInstance().getUserData().getUserId())),
                                activity
                        );
            }
        } else {
            Toast.makeText(activity, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
        }

        return Maybe.empty();
    }

    private static void deliverDetails(Consumer onVoucherReceived, VoucherDetails voucherDetails) {
        onVoucherReceived.accept(voucherDetails);
    }

    private void handleError(Throwable e) throws Exception {
        Util.showErrorToast(activity, e);
    }

}
