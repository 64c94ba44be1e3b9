/*
 * Base flow for saving a card as a recurring payment method. A subclass supplies provider
 * credentials, and the backend opens a payment session. The subclass then shows its card UI and
 * delivers the result through the shared emitter, after which the card is registered with the
 * backend and the refreshed payment options go to the caller. Configuration comes through chained
 * setters before run, and the session is kept in a field between the session and registration
 * steps. Every failure reaches the error callback.
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.AddRecurringPayment;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.AddPayment;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.GetPaymentSession;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class AddCardManager {

    protected PaymentProvider paymentProvider;
    protected ActivityBase activity;

    /**
     * Pending emitter of the session step, stored on a SUCCESS session; a subclass calls onSuccess
     * on it with the provider payload and optional info to resume the chain, and while it is
     * untouched the flow waits.
     */
    MaybeEmitter<Pair<String, RecurringPaymentInformation>> emitter;

    private PaymentType[] paymentTypes;
    /**
     * Kept by handlePaymentSession so addRecurringPayment can send its paymentId; it is only valid
     * after the session step has run.
     */
    private PaymentSession paymentSession;

    private Consumer<PaymentOptionArray> paymentOptionsCallback;
    private Consumer<Throwable> errorCallback;
    private Consumer<Integer> progressCallback;

    AddCardManager(PaymentType[] paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public AddCardManager setActivity(ActivityBase activity) {
        this.activity = activity;
        return this;
    }

    public AddCardManager setPaymentProvider(PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
        return this;
    }

    public AddCardManager setProgressCallback(Consumer<Integer> progressCallback) {
        this.progressCallback = progressCallback;
        return this;
    }

    public AddCardManager setPaymentOptionsCallback(Consumer<PaymentOptionArray> paymentOptionsCallback) {
        this.paymentOptionsCallback = paymentOptionsCallback;
        return this;
    }

    public AddCardManager setErrorCallback(Consumer<Throwable> errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    /**
     * Call the setters first: the activity, the provider and all three callbacks are used without
     * null checks. The lambdas run in this order: fetchPaymentSession, handlePaymentSession,
     * addRecurringPayment, handleRecurringPayment, then onPaymentOptions or onError.
     */
    public void run() {
        // Thread hops: the credential creation and session request run on io, and session handling
        // runs on the main thread because subclasses open UI there. The registration and options
        // request go back to io, and the final callbacks run on the main thread.
        Disposable disposable = createPaymentCredentials()
                .subscribeOn( Schedulers.io() )
                .flatMap( pair -> fetchPaymentSession(pair) )
                .observeOn( AndroidSchedulers.mainThread() )
                .flatMap( session -> handlePaymentSession(session) )
                .observeOn(Schedulers.io())
                .flatMap(paymentSessionPair -> addRecurringPayment(paymentSessionPair))
                .flatMap(recurringPayment -> handleRecurringPayment(recurringPayment))
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(paymentOptionArray -> onPaymentOptions(paymentOptionArray),
                        e -> onError(e));
        // Registering with the activity ties the subscription's disposal to it.
        activity.addDisposable(disposable);
    }

    public abstract void onActivityResult(int resultCode, final Intent data);

    protected abstract Maybe<Pair<String, String>> createPaymentCredentials();

    protected abstract void onSessionReady(PaymentSession paymentSession);

    /**
     * The snackbar waits for the first margins emission, while the options callback runs
     * immediately.
     */
    private void onPaymentOptions(PaymentOptionArray paymentOptionArray) throws Exception {
        // show the confirmation once the screen margins are known
        activity.addDisposable(activity.getMarginsObservable()
                .take(1L)
                .subscribe(margins -> showCardAddedSnackbar(margins)));
        // continue flow
        paymentOptionsCallback.accept(paymentOptionArray);
    }

    private void showCardAddedSnackbar(ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(activity)
                .setText(R.string.txt_snack_card_added) // set the text
                .setBottomMargin(margins.bottom) // set the bottom margin
                .show(); // show
    }

    private void onError(Throwable throwable) throws Exception {
        errorCallback.accept(throwable);
    }

    /**
     * A null response, a null result or a result value outside the three cases ends with
     * "NO_RESPONSE".
     */
    private Maybe<PaymentOptionArray> handleRecurringPayment(AddRecurringPayment recurringPayment) {
        if (recurringPayment != null && recurringPayment.result != null) {
            switch (recurringPayment.result) {
                case SUCCESS:
                    // This step runs on an io thread, so the progress callback is posted to the UI
                    // thread; it reports View.VISIBLE while the options load.
                    activity.runOnUiThread(() -> notifyProgress());
                    return TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService()
                            .getPaymentOptions(new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(),
                                    UserDataManager.getInstance().getUserData().getUserId())),
                            activity);
                case FAILED:
                    return Maybe.error(new PaymentException("FAILED"));
                case TEMPORARY_ERROR:
                    return Maybe.error(new PaymentException("TEMPORARY_ERROR"));
            }
        }
        return Maybe.error(new PaymentException("NO_RESPONSE"));
    }

    private void notifyProgress() {
        progressCallback.accept(View.VISIBLE);
    }

    private Maybe<Pair<String, RecurringPaymentInformation>> handlePaymentSession(PaymentSession session) {
        paymentSession = session;
        // The returned Maybe emits nothing by itself on SUCCESS and stays open until the subclass
        // uses the stored emitter; a result value not listed in the switch also leaves it open.
        return Maybe.create(emitter -> handleSessionResult(session, emitter));
    }

    private void handleSessionResult(PaymentSession session, MaybeEmitter emitter) throws Exception {
        if (session != null) {
            switch (session.result) {
                case SUCCESS:
                    this.emitter = emitter;
                    onSessionReady(session);
                    break;
                case USER_COUNTRY_NOT_SUPPORTED:
                    emitter.onError(new PaymentException("USER_COUNTRY_NOT_SUPPORTED"));
                    break;
                case TEMPORARY_ERROR:
                    emitter.onError(new PaymentException("TEMPORARY_ERROR"));
                    break;
                case FAILED:
                    emitter.onError(new PaymentException("FAILED"));
                    break;
            }
        } else {
            emitter.onError(new PaymentException("NO_RESPONSE"));
        }
    }

    /**
     * credentials.first and credentials.second go into the session request as given; for the Adyen
     * subclass they are the SDK token and the return URL.
     */
    private Maybe<PaymentSession> fetchPaymentSession(Pair<String, String> credentials) {
        return TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService()
                .getPaymentSession(new GetPaymentSession(paymentProvider,
                        paymentTypes,
                        credentials.first,
                        credentials.second,
                        UserDataManager.getInstance().getUserData().getUserId())),
                activity);
    }

    /**
     * The pair's first element is the provider payload and the second is optional extra
     * information, which the Adyen subclass always sends as null.
     */
    private Maybe<AddRecurringPayment> addRecurringPayment(Pair<String, RecurringPaymentInformation> paymentInformationPair) {
        return TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService()
                .addRecurringPayment(new AddPayment(paymentSession.paymentId,
                        paymentProvider,
                        paymentInformationPair.first,
                        paymentInformationPair.second,
                        UserDataManager.getInstance().getUserData().getUserId())),
                activity);
    }
}
