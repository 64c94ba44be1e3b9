package com.app.tgtg.activities.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import org.robolectric.Robolectric;

/** Anna signed in with receipts bought through the server's basket endpoints, as checkout buys them. */
public abstract class ReceiptTestBase extends AppTestBase {

    protected UserData anna;

    /** Buys quantity bags of the store with a paid card payment; the receipt's stock id. */
    protected String buy(int storeId, int quantity) throws Exception {
        if (anna == null) anna = signIn("anna@example.com");
        ApiService api = TooGoodToGoApi.getInstance().getService();
        PaymentProvider adyen = SupportedPaymentProviderConstant.createAdyenProvider();
        Basket basket = api.addItemToBasket(String.valueOf(storeId),
                new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), anna.getUserId())).blockingGet();
        api.checkoutBasket(basket.basketId, new BasketCheckout(quantity, adyen, null, anna.getUserId())).blockingGet();
        return api.completeBasket(basket.basketId, new BasketComplete(adyen, "4111111111111111", anna.getUserId()))
                .blockingGet().receiptInfo.referenceId;
    }

    /** The main screen on its receipts tab, once the list has loaded. */
    protected MainActivity openReceipts() throws Exception {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("DESTINATION", HomeScreenNavigationBuilder.Destination.RECEIPTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> list(main).getChildCount() > 1);
        return main;
    }

    protected static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }
}
