/*
 * Picks a card provider from the loaded payment options and runs that provider's AddCardManager,
 * whose callbacks decide where the screen goes. Data moves from
 * PaymentDetailModel.loadPaymentOptions into onPaymentOptions and then into the manager. The card
 * form's activity result comes back through onActivityResult to the same manager, which is why
 * addCardManager is kept as a field.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailModel;
import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.services.purchase.AddCardManager;
import com.app.tgtg.services.purchase.AdyenAddCardManager;
import com.app.tgtg.services.purchase.EpayAddCardManager;

/**
 * Adds a card (Navigation.openCreatePayment, request 1): the user's payment options name the card
 * provider (ADYEN or EPAY), whose add-card flow then runs behind a loading screen. A saved card
 * leads back to the settings with PAYMENT_SUCCESS, which confirm it; an error or a cancelled card
 * form ends the screen.
 */
public class ActivityCreatePayment extends ActivityBase {

    /**
     * Null until the payment options arrive; onActivityResult ignores any result before then.
     */
    private AddCardManager addCardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_modal);
        new PaymentDetailModel(this).loadPaymentOptions(SupportedPaymentProviderConstant.getSupportedPayments(), this::onPaymentOptions);
    }

    private void onPaymentOptions(PaymentOptionArray paymentOptionArray) {
        PaymentProvider provider = findCardProvider(paymentOptionArray);
        if (provider == null) {
            Toast.makeText(this, R.string.txt_no_payment_methods_available, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // findCardProvider returns only ADYEN or EPAY providers, so any name other than EPAY means
        // the Adyen manager.
        addCardManager = "EPAY".equals(provider.getName()) ? new EpayAddCardManager() : new AdyenAddCardManager();
        addCardManager.setActivity(this)
                .setPaymentProvider(provider)
                .setProgressCallback(visibility -> { })
                .setPaymentOptionsCallback(options -> onCardAdded())
                .setErrorCallback(this::onAddCardError)
                .run();
    }

    /**
     * The provider of the first card option that is not a saved card, if it has an add-card flow.
     */
    private static PaymentProvider findCardProvider(PaymentOptionArray paymentOptionArray) {
        if (paymentOptionArray == null || paymentOptionArray.paymentOptions == null) {
            return null;
        }
        for (PaymentOption option : paymentOptionArray.paymentOptions) {
            // All conditions must hold: a credit-card method with no recurring information and a
            // provider named ADYEN or EPAY. The first such option in list order wins.
            if (option.paymentMethod != null && option.paymentMethod.paymentType == PaymentType.CREDITCARD
                    && option.getRecurringInformation() == null && option.paymentMethod.paymentProvider != null
                    && ("ADYEN".equals(option.paymentMethod.paymentProvider.getName())
                    || "EPAY".equals(option.paymentMethod.paymentProvider.getName()))) {
                return option.paymentMethod.paymentProvider;
            }
        }
        return null;
    }

    private void onCardAdded() {
        startActivity(new Intent(this, ActivitySetting.class)
                .putExtra("PAYMENT_SUCCESS", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void onAddCardError(Throwable throwable) {
        boolean countryNotSupported = throwable instanceof PaymentException
                && "USER_COUNTRY_NOT_SUPPORTED".equals(((PaymentException) throwable).errorCode);
        Toast.makeText(this, countryNotSupported ? R.string.txt_user_country_not_supported
                : R.string.txt_an_unknown_error_occurred_please_try_again, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The card form answers request 1; a cancelled form ends the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && addCardManager != null) {
            addCardManager.onActivityResult(resultCode, data);
            // The manager sees the result first, even a cancelled one; other result codes leave
            // the screen open, and the manager's callbacks end it.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }
}
