/*
 * Creates purchases for receipt tests by calling the basket endpoints directly, in the order
 * checkout uses: add to basket, check out with a quantity, then complete the payment. buy() signs
 * the user in on first use and keeps that user in anna for the rest of the test. openReceipts()
 * and openReceipt() then show the result on the main screen's receipts tab. swipe() redeems
 * through the slider and its confirmation dialog, and order() reads the first receipt from the
 * stub server. offline() and online() switch the API base URL between an unused local port and the
 * stub server.
 */
package com.app.tgtg.activities.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.ApiService;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.util.HomeScreenNavigationBuilder;


import java.net.ServerSocket;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Anna signed in, with orders bought through the server's basket endpoints as checkout buys them. */
public abstract class ReceiptTestBase extends AppTestBase {

    /**
     * Null until the first buy(); subclasses read its user id and token.
     */
    protected UserData anna;

    /** Buys bags of the store with a paid card payment. */
    protected void buy(int storeId, int quantity) throws Exception {
        if (anna == null) anna = signIn("anna@example.com");
        ApiService api = TooGoodToGoApi.getInstance().getService();
        PaymentProvider adyen = SupportedPaymentProviderConstant.createAdyenProvider();
        // blockingGet() makes each step finish before the next starts; the basket id returned here
        // is what the checkout and completion calls refer to.
        Basket basket = api.addItemToBasket(String.valueOf(storeId),
                new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), anna.getUserId())).blockingGet();
        api.checkoutBasket(basket.basketId, new BasketCheckout(quantity, adyen, null, anna.getUserId())).blockingGet();
        api.completeBasket(basket.basketId, new BasketComplete(adyen, "4111111111111111", anna.getUserId())).blockingGet();
    }

    /** The main screen opened on its receipts tab, once the list shows a receipt. */
    protected MainActivity openReceipts() throws Exception {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("DESTINATION", HomeScreenNavigationBuilder.Destination.RECEIPTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // More than one child means at least one receipt row has been laid out below the header.
        assertTrue(waitFor(() -> list(main).getChildCount() > 1));
        return main;
    }

    protected static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    /** Buys and opens the receipt from the purchases list (row 0 is the "New" header). */
    protected ActivityRedeem openReceipt(int storeId, int quantity) throws Exception {
        buy(storeId, quantity);
        MainActivity main = openReceipts();
        // Child 1 is the first receipt, because child 0 is the header.
        list(main).getChildAt(1).performClick();
        return next(main, ActivityRedeem.class);
    }

    /** Swipes the redeem slider to the end and confirms. */
    protected static void swipe(ActivityRedeem redeem) {
        SeekBar slider = redeem.findViewById(R.id.skRedeem);
        assertTrue(slider.isEnabled());
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly,
        // as lifting a finger would.
        slider.setProgress(100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The swipe asks for confirmation; clicking the positive button is what starts the redeem.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected Map<String, Object> order() {
        // Index 0 is read as this test's order, since each test buys a single order before reading
        // it.
        return server.receipts().get(0);
    }

    /** Points the app at a port nobody listens on, so its calls fail as without a connection. */
    protected static void offline() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so
        // nothing listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            TooGoodToGoApi.getInstance().setBaseUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    protected void online() {
        // Puts back the stub server's address after offline().
        TooGoodToGoApi.getInstance().setBaseUrl(server.baseUrl());
    }
}
