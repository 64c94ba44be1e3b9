/*
 * Issues the two payment API calls for the screen, fetching options and deleting a stored
 * recurring payment, both keyed by the current user's id. Each call goes through
 * TooGoodToGoApi.bindToActivity, runs on the io scheduler, delivers on the main thread, and its
 * subscription is registered with the activity through addDisposable. Successful results go to the
 * caller's Consumer; errors never reach the caller and are shown as an error toast here instead.
 */
package com.app.tgtg.activities.user.paymentdetail;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPayments;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.DeleteRecurringPaymentOption;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class PaymentDetailModel implements PaymentDetailContract.Model {

    private ActivityBase activity;

    public PaymentDetailModel(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void loadPaymentOptions(SupportedPayments[] paymentTypes, Consumer<PaymentOptionArray> onPaymentOptionsLoaded) {
        // Observing on the main thread lets the Consumer update views directly.
        Disposable disposable = TooGoodToGoApi.bindToActivity(
                TooGoodToGoApi.getInstance().getService()
                        .getPaymentOptions(
                                new BasketId(paymentTypes, UserDataManager.getInstance().getUserData().getUserId())
                        ),
                activity
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onPaymentOptionsLoaded,
                        throwable -> this.onLoadPaymentOptionsError(throwable)
                );
        activity.addDisposable(disposable);
    }

    /**
     * On failure the caller's Consumer is not called, so the presenter keeps its previous state
     * and only the toast appears.
     */
    private void onLoadPaymentOptionsError(Throwable throwable) throws Exception {
        Util.showErrorToast(activity, throwable);
    }

    @Override
    public void deleteRecurringPayment(PaymentProvider paymentProvider, String groupId, Consumer<ResponseBody> onSuccess) {
        activity.addDisposable(TooGoodToGoApi.bindToActivity(
                TooGoodToGoApi.getInstance().getService()
                        .deleteRecurringPayment(
                                new DeleteRecurringPaymentOption(paymentProvider, groupId, UserDataManager.getInstance().getUserData().getUserId())
                        ),
                activity
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onSuccess,
                        throwable -> this.onDeleteCardError(throwable)
                )
        );
    }

    /**
     * Handled like a load error: onSuccess is not called, so the card list stays as it was.
     */
    private void onDeleteCardError(Throwable throwable) throws Exception {
        Util.showErrorToast(activity, throwable);
    }
}
