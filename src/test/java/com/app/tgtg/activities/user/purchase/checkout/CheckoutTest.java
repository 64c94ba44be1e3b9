/*
 * Tests checkout from a store's buy button through to paid and refused orders. openCheckout signs
 * in, opens the store detail for a created_by value, taps buy and waits for the place-order
 * button. pay then runs whichever payment activity the checkout started for a result, checks its
 * class and hands its result back. Static test flags on CheckoutController, EpayPaymentActivity
 * and PaymentActivity decide whether a payment goes through. The server's stock and receipts are
 * read after each step: ordering reserves bags, a refusal leaves them reserved until the user
 * leaves, and a success turns them into a receipt.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.PaymentMethodDetailsActivity;
import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.model.payment.Basket;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Checkout from a store's buy button, paid and unpaid through the payment stand-ins and with a saved card. */
public class CheckoutTest extends AppTestBase {

    @After
    public void unpaid() {
        // These flags are static, so they are reset after each test to keep a paid run from
        // carrying into the next.
        CheckoutController.setTestPaymentAuthorised(false);
        EpayPaymentActivity.setTestPaymentAuthorised(false);
    }

    /** The user opens the store and, once it shows, taps its buy button; checkout shows once the basket is made. */
    private CheckoutActivity openCheckout(String email, int createdBy) throws Exception {
        signIn(email);
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(app, StoreDetailActivity.class).putExtra("created_by", createdBy)).setup().get();
        // Waits until the store's name shows and its buy button is enabled before tapping.
        assertTrue(waitFor(() -> !text(detail, R.id.tvStoreName).isEmpty() && detail.findViewById(R.id.btnBuy).isEnabled()));
        detail.findViewById(R.id.btnBuy).performClick();
        CheckoutActivity checkout = next(detail, CheckoutActivity.class);
        // Robolectric also lists this start (it has options) as one for a result; pay() must see only the checkout's.
        shadowOf(detail).clearNextStartedActivities();
        assertTrue(waitFor(() -> checkout.findViewById(R.id.btnPlaceOrder).getVisibility() == View.VISIBLE));
        return checkout;
    }

    /** A tap, checked to be possible, a second after the last one. */
    protected static void tap(Activity a, int id) {
        // A second of main-looper time passes before each tap, so repeated taps are a second
        // apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tap on a button that cannot be clicked fails here instead of quietly doing nothing.
        assertTrue(a.findViewById(id).isClickable());
        a.findViewById(id).performClick();
        // Running the looper after the click lets its posted work finish before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the payment screen the checkout started for a result and hands its answer back. */
    private static <T extends Activity> void pay(Activity checkout, Class<T> screen) throws Exception {
        // The wait peeks and the get consumes, so each call handles exactly one start; the class
        // check catches a wrong payment screen.
        assertTrue(waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, request.intent).setup().get();
        // The payment page finishes itself once it has decided according to its test flag; only
        // then are its result code and intent final.
        assertTrue(waitFor(page::isFinishing));
        shadowOf(checkout).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static DialogFragment errorView(CheckoutActivity checkout) throws Exception {
        // The checkout shows every error as a dialog fragment tagged "error_view".
        assertTrue(waitFor(() -> checkout.getSupportFragmentManager().findFragmentByTag("error_view") != null));
        return (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("error_view");
    }

    /** The error view, showing the bank's refusal. */
    private static DialogFragment bankError(CheckoutActivity checkout) throws Exception {
        DialogFragment error = errorView(checkout);
        assertEquals(checkout.getString(R.string.txt_payment_error_bank_tile),
                ((TextView) error.getDialog().findViewById(R.id.title)).getText().toString());
        return error;
    }

    @Test
    public void quantityStepsWithinStockAndAPaidCardBuysIt() throws Exception {
        CheckoutActivity checkout = openCheckout("ben@example.com", 2001);
        assertEquals("Camden Bakehouse", text(checkout, R.id.tvRestTitle));
        assertEquals("1", text(checkout, R.id.tvSelectedQuantity));
        // The quantity starts at 1, and decreasing is disabled there, so it never goes below one.
        assertFalse(checkout.findViewById(R.id.ivDecreaseQuantity).isClickable());
        for (int i = 0; i < 3; i++) tap(checkout, R.id.ivIncreaseQuantity);
        assertEquals("4", text(checkout, R.id.tvSelectedQuantity));
        // After three increases the quantity is 4, the store's whole stock, so increasing is
        // disabled.
        assertFalse(checkout.findViewById(R.id.ivIncreaseQuantity).isClickable());
        tap(checkout, R.id.ivDecreaseQuantity);
        tap(checkout, R.id.ivDecreaseQuantity);
        assertEquals("2", text(checkout, R.id.tvSelectedQuantity));
        // For two bags the total is £6.00 against an old price of £18.00, that is £3.00 and £9.00
        // per bag.
        assertEquals("£6.00", text(checkout, R.id.tvShowTotalPrice));
        assertEquals("£18.00", text(checkout, R.id.tvOldPrice));

        // Unpaid: the card is refused, the bank error shows and the reservation is given back.
        tap(checkout, R.id.btnPlaceOrder);
        // Placing the order reserves the two bags before payment: stock goes from 4 to 2.
        assertTrue(waitFor(() -> server.stock(201) == 2));
        pay(checkout, PaymentMethodDetailsActivity.class);
        DialogFragment error = bankError(checkout);
        // After the refusal the stock is back at 4 and there is no receipt.
        assertEquals(4, server.stock(201));
        assertTrue(server.receipts().isEmpty());
        // Closing the error returns to the same checkout, which then places a second, paid order.
        error.getDialog().findViewById(R.id.okBtn).performClick();

        CheckoutController.setTestPaymentAuthorised(true);
        tap(checkout, R.id.btnPlaceOrder);
        pay(checkout, PaymentMethodDetailsActivity.class);
        assertTrue(waitFor(checkout::isFinishing));
        next(checkout, SuccessActivity.class);
        assertEquals(1, server.receipts().size());
        // The server keeps the quantity as a string, so the two bags show as "2".
        assertEquals("2", server.receipts().get(0).get("stocks_count"));
        // The paid reservation is kept: 4 − 2 = 2 left.
        assertEquals(2, server.stock(201));
    }

    @Test
    public void unpaidEpayShowsTheErrorAndLeavingCancelsTheBasket() throws Exception {
        CheckoutActivity checkout = openCheckout("anna@example.com", 1001);
        tap(checkout, R.id.btnPlaceOrder);
        Dialog options = ShadowDialog.getLatestDialog();
        // The options dialog's content holds a LinearLayout with one row per payment option.
        LinearLayout rows = (LinearLayout) ((ViewGroup) options.findViewById(android.R.id.content)).getChildAt(0);
        // Denmark offers cards through Adyen and Epay, Google Pay and PayPal: the user picks Epay's card.
        assertEquals(4, rows.getChildCount());
        assertEquals(checkout.getString(R.string.txt_credit_card), ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        pay(checkout, EpayPaymentActivity.class);
        errorView(checkout).getDialog().findViewById(R.id.okBtn).performClick();
        // After the Epay refusal one bag is still reserved, leaving 4 of 5; only leaving the
        // checkout gives it back.
        assertEquals(4, server.stock(101));
        checkout.onBackPressed();
        assertTrue(waitFor(() -> server.stock(101) == 5));
        assertTrue(server.receipts().isEmpty());
    }

    @Test
    public void payPalIsDeclinedUnpaidAndBuysTheBagPaid() throws Exception {
        // Each pass uses a fresh checkout. The unpaid pass must end with the stock back at 5, so
        // the one receipt and the stock of 4 checked after the loop come from the paid pass.
        for (boolean paid : new boolean[]{false, true}) {
            PaymentActivity.setTestPaymentAuthorised(paid);
            CheckoutActivity checkout = openCheckout("anna@example.com", 1001);
            tap(checkout, R.id.btnPlaceOrder);
            LinearLayout rows = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            // Row 3 of the options is PayPal.
            assertEquals(checkout.getString(R.string.txt_paypal), ((TextView) rows.getChildAt(3)).getText().toString());
            rows.getChildAt(3).performClick();
            pay(checkout, PaymentActivity.class);
            if (paid) {
                assertTrue(waitFor(checkout::isFinishing));
                next(checkout, SuccessActivity.class);
            } else {
                bankError(checkout).getDialog().findViewById(R.id.okBtn).performClick();
                checkout.onBackPressed();
                assertTrue(waitFor(() -> server.stock(101) == 5));
                assertTrue(server.receipts().isEmpty());
            }
        }
        assertEquals(1, server.receipts().size());
        // The paid pass bought one bag: 5 − 1 = 4.
        assertEquals(4, server.stock(101));
    }

    @Test
    public void aSavedCardIsDeclinedUntilTheBankChargesIt() throws Exception {
        server.user("ben@example.com").cards.add(Map.of("id", "C1", "payment_provider", Map.of("name", "ADYEN", "version", 1),
                "display_name", "Card ending 1111", "description", "**** 1111"));
        CheckoutActivity checkout = openCheckout("ben@example.com", 2001);
        // The saved card is named on the place-order button, and tapping it pays with that card
        // directly, without any payment screen.
        assertTrue(text(checkout, R.id.btnPlaceOrder).contains("Card ending 1111"));
        tap(checkout, R.id.btnPlaceOrder);
        DialogFragment error = bankError(checkout);
        assertEquals(4, server.stock(201));
        error.getDialog().findViewById(R.id.okBtn).performClick();

        // Once the server charges saved cards, the same checkout's next order goes through.
        server.setSavedCardsCharged(true);
        tap(checkout, R.id.btnPlaceOrder);
        assertTrue(waitFor(checkout::isFinishing));
        next(checkout, SuccessActivity.class);
        assertEquals(1, server.receipts().size());
        // One bag, the default quantity, was bought with the saved card: 4 − 1 = 3.
        assertEquals(3, server.stock(201));
    }

    @Test
    public void aBasketWithoutAnOptionsListHasNoProviders() {
        // A basket with no options list must give zero providers and an empty option list rather
        // than failing.
        CheckoutModel model = new CheckoutModel(null, null);
        model.setBasket(new Basket());
        assertEquals(0, model.countNonRecurringProviders());
        assertTrue(model.getPaymentOptions().isEmpty());
    }
}
