/*
 * Hosts the checkout screen: it builds a CheckoutModel from the store in the launching intent,
 * wires it with a CheckoutView and PurchaseNavigation into a CheckoutPresenter, and starts the
 * presenter on each resume. Payment screens report back through onActivityResult. There the result
 * is either passed to the inherited observers or turned into a stop or error call on the
 * presenter. When a payment ends without success, the observers list is cleared.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseNavigation;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.model.Store;
import com.paypal.android.sdk.payments.PaymentConfirmation;

public class CheckoutActivity extends ObservablePaymentActivity implements PaymentErrorView.ErrorViewListener{


    private PurchaseNavigation navigation;
    public CheckoutView view;
    private CheckoutContract.Model model;
    private CheckoutPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is created first because the presenter's constructor takes it. The view then
        // gets the presenter back so its user actions can reach it.
        view = new CheckoutView(this);

        Store store = getIntent().getParcelableExtra("store");

        //MODELS AND PRESENTERS
        model = new CheckoutModel(this, store);
        navigation = new PurchaseNavigation(this);
        presenter = new CheckoutPresenter(model, view, navigation);
        view.setPresenter(presenter);

        setContentView(view);

        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a payment screen, so start can run more
        // than once per instance.
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 carries an Adyen checkout result. On success the PaymentResult goes to
        // observers. Otherwise both cancel and failure stop the payment, only failure shows a
        // toast, and observers are dropped.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                PaymentResult paymentResult = PaymentMethodHandler.Util.getPaymentResult(data); // Handle the result
                notifyPaymentResult(paymentResult);

            } else {
                PaymentMethodHandler.Util.getCheckoutException(data);

                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onPaymentStopped();
                    Log.d("PAYMENT", "User canceled");
                } else {
                    presenter.onPaymentStopped();
                    Toast.makeText(this, R.string.txt_checkout_on_start_error, Toast.LENGTH_SHORT).show();
                }

                observers.clear();

            }


        } else if (requestCode == 4) {

            // Request code 4 is the PayPal flow: a non-null confirmation goes to observers, cancel
            // stops the payment, and result code 2 reports FAILED.
            if (resultCode == Activity.RESULT_OK) {
                // Paypal
                PaymentConfirmation confirm =
                        (PaymentConfirmation) data.getExtras().get("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    notifyPaymentConfirmation(confirm);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                observers.clear();
                presenter.onPaymentStopped();

            } else if (resultCode == 2) {
                observers.clear();
                presenter.onPaymentError("FAILED");

            }

        } else if (resultCode == 420) {

            // For any other request code, only the result code matters: 420 stops the payment, 425
            // forwards the payment_error_result extra, 400 reports FAILED, and any other code is
            // ignored.
            presenter.onPaymentStopped();

        } else if (resultCode == 425) {

            String error = data.getStringExtra("payment_error_result");
            presenter.onPaymentError(error);

        } else if (resultCode == 400) {

            presenter.onPaymentError("FAILED");

        }


    }

    @Override
    public void addObserver(PaymentActivityObserver observer) {
        // Adding the same observer twice keeps a single entry, so it is notified once per event.
        if (!observers.contains(observer))
            observers.add(observer);
        Log.d("CheckoutActivity", "register: " + observer.hashCode() + ", list: " + observers.size());
    }

    @Override
    public void removeObserver(PaymentActivityObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
        Log.d("CheckoutActivity", "unregister: " + observer.hashCode() + ", list: " + observers.size());
    }


    @Override
    protected void notifyPaymentResult(PaymentResult paymentResult) {
        super.notifyPaymentResult(paymentResult);

        // The spinner is skipped when the presenter is not yet set or the activity is finishing.
        if (presenter != null && !isFinishing()) {
            presenter.showSpinner();
        }

    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before super.onBackPressed closes the screen. The payment flow stops, the
        // basket cancel request is sent, the presenter is told, and observers hear that payment is
        // done.
        stopPaymentFlow();
        presenter.cancelBasket();
        presenter.onPaymentStopped();
        notifyPaymentDone();
        super.onBackPressed();
    }


    @Override
    public void onErrorViewAction(boolean closeable) {
        presenter.onPurchaseFlowFinished(closeable);
    }
}
