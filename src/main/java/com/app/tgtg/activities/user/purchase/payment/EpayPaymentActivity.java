/*
 * Shows a loading screen while one Epay payment runs, in a mode chosen by whether a
 * payment_session extra is present. With a session, the Epay page is asked once and its answer or
 * a refusal becomes the result. Without one, the basket extras feed a PaymentService checkout. The
 * session it returns goes to the page, and the page's answer goes into a basket completion.
 * PaymentService reports back through this activity's CompleteListener methods, and the closed
 * code set before the checkout stays the result unless a later path replaces it.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseNavigation;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.services.purchase.PaymentService;

import java.util.UUID;

/**
 * The Epay payment window. Epay has no SDK: a payment session of the server names the Epay page,
 * whose answer the app passes on. Two uses:
 * - paying a basket (PurchaseNavigation.payWithEpay, request 400; extras basket, quantity, option,
 *   preselected_button): the basket is checked out for a session, the page pays it, the basket is
 *   completed and the receipt shown. Otherwise the checkout gets 420 (closed without paying), 425
 *   with the server's error code in "payment_error_result", or 400 (payment refused).
 * - saving a card (EpayAddCardManager, request 1; extra payment_session): RESULT_OK with the page's
 *   answer in "payment_result", or 400 when the card is refused.
 * Stand-in: the Epay page itself is a billing service and is not rebuilt; it answers at once and
 * refuses (unpaid) unless a test's own call to setTestPaymentAuthorised(true) lets it pay.
 */
public class EpayPaymentActivity extends ObservablePaymentActivity implements PaymentListeners.CompleteListener {

    /**
     * Result codes the checkout reads; all three differ from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0), so they cannot be mistaken for a plain success or cancel.
     */
    private static final int RESULT_CLOSED = 420;
    private static final int RESULT_ERROR = 425;
    private static final int RESULT_REFUSED = 400;

    /**
     * Static and volatile, so a value set from another thread is seen by onCreate and the checkout
     * callback on the main thread; it holds for every later window until set again.
     */
    private static volatile boolean testPaymentAuthorised;

    /**
     * Read from the intent only on the basket path and handed to the receipt; it stays false on
     * the save-card path.
     */
    private boolean preselected;

    /**
     * Only tests call this: true makes the Epay page pay; by default it refuses.
     */
    public static void setTestPaymentAuthorised(boolean authorised) {
        testPaymentAuthorised = authorised;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_modal);

        // The session extra alone selects the save-card path; the basket, option and quantity
        // extras are then never read.
        String session = getIntent().getStringExtra("payment_session");
        if (session != null) {
            String answer = payOnEpayPage(session);
            if (answer == null) {
                finishWithError(RESULT_REFUSED, null);
            } else {
                // The page's answer goes back as the raw "txnid=...&paymentsession=..." string,
                // not split into parts.
                setResult(RESULT_OK, new Intent().putExtra("payment_result", answer));
                finish();
            }
            // Returning here keeps the basket checkout below from also starting on the save-card
            // path.
            return;
        }

        // Back before the payment went through tells the checkout that the window was closed.
        setResult(RESULT_CLOSED);
        // The option extra must be present, because its paymentMethod.paymentProvider is read
        // below without a null check; quantity falls back to 1.
        Basket basket = getIntent().getParcelableExtra("basket");
        PaymentOption option = getIntent().getParcelableExtra("option");
        int quantity = getIntent().getIntExtra("quantity", 1);
        preselected = getIntent().getBooleanExtra("preselected_button", false);
        PaymentProvider provider = option.paymentMethod.paymentProvider;
        // The same user id goes into both the checkout request and the later completion request.
        String userId = UserDataManager.getInstance().getUserData().getUserId();

        // This activity is passed both as the context and as the completion listener. The
        // anonymous subclass ties startCheckout to checkoutBasket and takes over the checkout
        // result.
        new PaymentService(this, basket, new BasketCheckout(quantity, provider, option, userId), option, this) {
            @Override
            public void startCheckout() {
                checkoutBasket();
            }

            @Override
            protected void onCheckoutResult(CheckoutResult result) {
                // On a refusal the window finishes with 400 before any completion request is sent,
                // so the basket is never completed.
                String answer = payOnEpayPage(result.getPaymentSession());
                if (answer == null) {
                    finishWithError(RESULT_REFUSED, null);
                } else {
                    // The completion carries the provider, the page's answer and the same user id;
                    // onPaymentComplete, onPaymentError or onPaymentCancelled follows.
                    completeBasket(new BasketComplete(provider, answer, userId));
                }
            }
        }.startCheckout();
    }

    /**
     * The Epay page for a payment session: the transaction it reports on paying, or null when
     * the payment is refused.
     */
    private static String payOnEpayPage(String session) {
        // An answer comes only when the static flag is on and a session exists. For example, with
        // the flag on and session "abc", the result is "txnid=" plus a fresh random UUID plus
        // "&paymentsession=abc"; each call gives a new txnid.
        if (!testPaymentAuthorised || session == null) {
            return null;
        }
        return "txnid=" + UUID.randomUUID() + "&paymentsession=" + session;
    }

    private void finishWithError(int resultCode, String errorCode) {
        // A null errorCode still puts the extra, holding null, so readers must allow for a missing
        // code.
        setResult(resultCode, new Intent().putExtra("payment_error_result", errorCode));
        finish();
    }

    /**
     * Paid: the checkout gets no error, and the receipt follows. The save-card offer follows the
     * preselected buy button the payment was started from.
     */
    @Override
    public void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption paymentOption, int quantity, boolean recurringPayment, String basketId, PaymentProvider paymentProvider) {
        // RESULT_OK replaces the 420 set in onCreate. The window is not finished here; the receipt
        // is opened from it.
        setResult(RESULT_OK);
        new PurchaseNavigation(this).showReceipt(receiptInfo, quantity, preselected, basketId, paymentProvider);
    }

    @Override
    public void onPaymentError(String errorCode) {
        // The server's error code rides back under "payment_error_result" with result 425.
        finishWithError(RESULT_ERROR, errorCode);
    }

    @Override
    public void onPaymentCancelled() {
        // A cancel during completion is reported the same way as closing the window: 420 with no
        // error code.
        finishWithError(RESULT_CLOSED, null);
    }
}
