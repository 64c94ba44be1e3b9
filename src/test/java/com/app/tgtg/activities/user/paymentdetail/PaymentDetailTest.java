/*
 * Tests the payment methods screen: listing and deleting a saved card, adding a card through the
 * card form, and the path from the voucher button to the voucher list and one voucher's detail.
 * open() signs in and waits for the add-card row, which shows once loading has finished. addCard
 * plays both sides of the start-for-result. It takes the intent the screen started, builds the
 * form activity with it and hands the form's result back. The form's outcome depends on
 * CheckoutController's static test flag, which the @After resets so one test cannot leak a paid
 * state into the next.
 */
package com.app.tgtg.activities.user.paymentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.PaymentMethodDetailsActivity;
import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.voucher.request.AddVoucherRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The saved cards of the payment methods screen, and its way to the user's vouchers. */
public class PaymentDetailTest extends AppTestBase {

    @After
    public void unpaid() {
        CheckoutController.setTestPaymentAuthorised(false);
    }

    private PaymentDetailActivity open() throws Exception {
        // By default the screen opens for the user whose cards the tests seed and read back.
        return open("ben@example.com");
    }

    private PaymentDetailActivity open(String email) throws Exception {
        signIn(email);
        PaymentDetailActivity screen = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // The add-card row becoming visible marks the end of loading, so callers can read the card
        // list straight away.
        assertTrue(waitFor(() -> screen.findViewById(R.id.clAddCard).getVisibility() == View.VISIBLE));
        return screen;
    }

    /**
     * Card titles are read from the list's child views in order, so only rows already laid out are
     * counted.
     */
    private static List<String> cards(PaymentDetailActivity screen) {
        ViewGroup list = screen.findViewById(R.id.rvPaymentMethods);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return names;
    }

    /** Taps "add card" and answers the card form the app opens with the stand-in's result. */
    private void addCard(PaymentDetailActivity screen) throws Exception {
        // A second of main-looper time passes first, so this tap comes a second after any earlier
        // one, as in the other taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.clAddCard).performClick();
        // The wait peeks without consuming, and the get then takes the form's request.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PaymentMethodDetailsActivity form = Robolectric.buildActivity(PaymentMethodDetailsActivity.class, request.intent).setup().get();
        // The screen gets its own request intent back with whatever code and data the form set on
        // finishing; this is how a card's outcome reaches it.
        shadowOf(screen).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void aSavedCardIsListedAndRemovedAfterConfirmation() throws Exception {
        // This map has the shape of a saved card as the server returns it, and display_name
        // becomes the row's title.
        server.user("ben@example.com").cards.add(Map.of("id", "C1", "payment_provider", Map.of("name", "ADYEN", "version", 1),
                "display_name", "Card ending 1111", "description", "**** 1111"));
        PaymentDetailActivity screen = open();
        assertEquals(List.of("Card ending 1111"), cards(screen));
        ((ViewGroup) screen.findViewById(R.id.rvPaymentMethods)).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row must disappear and the server's list must be empty too, so the card was removed
        // on both sides.
        assertTrue(waitFor(() -> cards(screen).isEmpty()));
        assertTrue(server.user("ben@example.com").cards.isEmpty());
    }

    @Test
    public void aRefusedCardShowsTheErrorAndAnAcceptedOneIsAdded() throws Exception {
        PaymentDetailActivity screen = open();
        addCard(screen);
        // With the flag still false the form refuses the card, the screen shows the unknown-error
        // toast and the server gets no card.
        assertTrue(waitFor(() -> screen.getString(R.string.txt_an_unknown_error_occurred_please_try_again)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.user("ben@example.com").cards.isEmpty());

        // The same screen tries again after the flag is set, so the refusal left it able to add a
        // card.
        CheckoutController.setTestPaymentAuthorised(true);
        addCard(screen);
        assertTrue(waitFor(() -> cards(screen).size() == 1));
        // The new row's title is the display name the server stored for the added card.
        assertEquals(server.user("ben@example.com").cards.get(0).get("display_name"), cards(screen).get(0));
    }

    @Test
    public void myVouchersOpensTheVoucherListAndAVoucherItsDetail() throws Exception {
        TooGoodToGoApi.getInstance().getService()
                .addVoucher(new AddVoucherRequest(signIn("anna@example.com").getUserId(), "WELCOME3")).blockingGet();
        PaymentDetailActivity screen = open("anna@example.com");
        // The voucher button shows only after the vouchers have loaded.
        assertTrue(waitFor(() -> screen.findViewById(R.id.cvGoToVoucherListButton).getVisibility() == View.VISIBLE));
        tap(screen, R.id.cvGoToVoucherListButton);
        VoucherListActivity list = next(screen, VoucherListActivity.class);
        ViewGroup active = list.findViewById(R.id.rvActiveVouchers);
        assertTrue(waitFor(() -> active.getChildCount() == 1));
        assertEquals("Welcome voucher", ((TextView) active.getChildAt(0).findViewById(R.id.tvVoucherName)).getText().toString());
        // A second passes before the row click, like the spacing of the other taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        active.getChildAt(0).performClick();
        // next takes the activity the voucher list started, so the detail is reached from the row
        // click alone.
        VoucherDetailActivity detail = next(list, VoucherDetailActivity.class);
        assertTrue(waitFor(() -> text(detail, R.id.tvTitle).equals("Welcome voucher")));
    }
}
