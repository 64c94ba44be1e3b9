/*
 * Sends the user's save-card choice for a basket to the API and only logs the outcome.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.util.Log;

import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.payment.SaveCard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class SuccessModel implements SuccessContract.Model {

    private ActivityBase activity;

    public SuccessModel(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void saveCard(String basketId, SaveCard saveCard) {
        // The request runs on the IO scheduler and its result is delivered on the main thread. The
        // disposable is then handed to the activity through addDisposable.
        Disposable disposable = TooGoodToGoApi.bindToActivity(
                TooGoodToGoApi.getInstance().getService().saveCard(basketId, saveCard), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessModel::onSaveCardSuccess,
                        SuccessModel::onSaveCardFailure);
        activity.addDisposable(disposable);
    }

    /**
     * Neither handler reports back to the presenter, so the result of the request does not change
     * what the user sees.
     */
    private static void onSaveCardFailure(Throwable err) throws Exception {
        Log.d("SAVECARD", "FAILURE");
    }

    private static void onSaveCardSuccess(Response response) throws Exception {
        Log.d("SAVECARD", "SUCCESS");
    }
}
