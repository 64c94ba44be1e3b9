/*
 * Drives the payment-methods screen. Options are loaded on construction and again after a card is
 * removed; onPaymentOptionsLoaded sorts them into saved cards, card providers and other payment
 * icons and pushes all three to the view. The first card provider decides which add-card manager
 * is built, and that manager is kept so activity results reach it. Removing a card asks for
 * confirmation, deletes through the model, then reloads. Blocking server states and payment errors
 * lead, after a dialog, to the profile screen or back.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.services.purchase.AddCardManager;
import com.app.tgtg.services.purchase.AdyenAddCardManager;
import com.app.tgtg.services.purchase.EpayAddCardManager;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public class PaymentDetailPresenter implements PaymentDetailContract.Presenter {
    private PaymentDetailContract.Model model;
    private PaymentDetailContract.View view;
    private PaymentDetailContract.Navigator navigator;

    @NonNull
    private List<PaymentProvider> paymentProviders = new ArrayList<>();
    /**
     * Manager from the last add-card attempt, kept so handleActivityResult reaches the instance
     * that started the flow.
     */
    private AddCardManager addCardManager;

    PaymentDetailPresenter(
            PaymentDetailContract.Model model,
            PaymentDetailContract.View view,
            PaymentDetailContract.Navigator navigator
    ) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        loadPaymentProviders();
    }

    @Override
    public void start() {

    }

    @Override
    public void onAddCardClicked() {
        addCardManager = createAddCardManager();
        if (addCardManager == null) {
            // Without a usable provider the click does nothing and no message is shown.
            return;
        }
        addCardManager.run();
    }

    /**
     * Returns null when no provider has loaded, the first one has no name, or its name is neither
     * "ADYEN" nor "EPAY"; only the first provider is considered. Example: providers [EPAY, ADYEN]
     * yield an EpayAddCardManager.
     */
    private AddCardManager createAddCardManager() {
        if (paymentProviders.isEmpty()) {
            return null;
        }
        PaymentProvider provider = paymentProviders.get(0);
        if (provider.getName() == null) {
            return null;
        }
        AddCardManager addCardManager = null;
        switch (provider.getName()) {
            case "ADYEN":
                addCardManager = new AdyenAddCardManager();
                break;
            case "EPAY":
                addCardManager = new EpayAddCardManager();
                break;
        }
        if (addCardManager == null) {
            return null;
        }
        // The manager reports progress to the loading animation, refreshed options to
        // onPaymentOptionsLoaded and failures to onPaymentError.
        return addCardManager.setActivity(view.getActivity())
                .setPaymentProvider(provider)
                .setProgressCallback(view::setVisibilityOfLoadingAnimation)
                .setPaymentOptionsCallback(this::onPaymentOptionsLoaded)
                .setErrorCallback(this::onPaymentError);
    }

    public void handleActivityResult(int resultCode, Intent data) {
        // The field is null when no add-card attempt ran on this presenter, so a fresh manager is
        // built from the current providers; if none can be built the user gets a generic error.
        if (addCardManager == null) {
            addCardManager = createAddCardManager();
            if (addCardManager == null) {
                view.showErrorMessage(R.string.txt_err_undefined_error);
                return;
            }
        }
        addCardManager.onActivityResult(resultCode, data);
    }

    @Override
    public void onAddVoucherClicked() {
        navigator.navigateToAddVoucher();
    }

    @Override
    public void onVoucherListClicked() {
        navigator.navigateToVoucherList();
    }

    private void onConfirmRemoveCard(PaymentOption cardToRemove) {
        deleteCard(cardToRemove);
    }

    @Override
    public void onRemoveCardClicked(PaymentOption cardToRemove) {
        view.showConfirmAction(
                R.string.txt_are_you_sure_remove_card,
                () -> onConfirmRemoveCard(cardToRemove)
        );
    }

    private void deleteCard(PaymentOption cardToDelete) {
        // Without a payment method or recurring information the card cannot be named to the
        // server, so the request is skipped silently.
        if (cardToDelete.paymentMethod == null || cardToDelete.getRecurringInformation() == null) {
            return;
        }
        model.deleteRecurringPayment(cardToDelete.paymentMethod.paymentProvider, cardToDelete.getRecurringInformation().getId(), this::onCardRemoved);
    }

    private void onCardRemoved(ResponseBody responseBody) throws Exception {
        // A null body counts as failure; otherwise success is shown and a full reload drops the
        // removed card from the list.
        if (responseBody != null) {
            view.showSuccessMessage(R.string.txt_snack_card_removed);
            loadPaymentProviders();
        } else {
            view.showErrorMessage(R.string.txt_error_servers_are_busy);
        }
    }

    private void loadPaymentProviders() {
        model.loadPaymentOptions(SupportedPaymentProviderConstant.getSupportedPayments(), this::onPaymentOptionsLoaded);
    }

    private void onPaymentOptionsLoaded(@Nullable PaymentOptionArray paymentOptionArray) {
        // Replacing the list first means a null response or a non-success state also clears the
        // providers and hides the add-card button.
        paymentProviders = new ArrayList<>();
        Set<Integer> otherPaymentIcons = new HashSet<>();
        List<PaymentOption> savedCards = new ArrayList<>();
        if (paymentOptionArray == null || paymentOptionArray.state == null) {
            view.setDataSet(savedCards);
            view.setAddCardButtonVisible(!paymentProviders.isEmpty());
            view.setOtherPaymentIcons(otherPaymentIcons);
            return;
        }
        // The state is matched in upper case; an unknown state clears the voucher entry and leaves
        // all lists empty.
        switch (paymentOptionArray.state.toUpperCase()) {
            case "USER_COUNTRY_NOT_SUPPORTED":
                view.showConfirmDialog(R.string.txt_user_country_not_supported, this::onCountryNotSupportedConfirmed);
                break;
            case "NO_PAYMENT_METHODS_AVAILABLE":
                view.showConfirmDialog(R.string.txt_no_payment_methods_available, this::onNoPaymentMethodsDismissed);
                break;
            case "SUCCESS":
                if (paymentOptionArray.paymentOptions == null) {
                    break;
                }
                boolean hasVouchers = false;
                for (PaymentOption option : paymentOptionArray.paymentOptions) {
                    if (option.paymentMethod == null || option.paymentMethod.paymentProvider == null) {
                        Crashlytics.log("Invalid payment option returned to PaymentDetailPresenter.getPaymentMethods()");
                        continue;
                    }
                    PaymentType paymentType = option.paymentMethod.paymentType;
                    if (paymentType == null) {
                        continue;
                    }
                    // Each valid option lands in one bucket, checked in this order: vouchers only
                    // set the flag, options with recurring information are saved cards whatever
                    // their type, unsaved credit cards give their provider, and any other type
                    // adds its icon. Example: a saved CREDITCARD goes to savedCards, not to the
                    // provider list.
                    if (paymentType == PaymentType.VOUCHER) {
                        hasVouchers = true;
                    } else if (option.getRecurringInformation() != null) {
                        savedCards.add(option);
                    } else if (paymentType == PaymentType.CREDITCARD) {
                        // Providers without a name are left out because createAddCardManager
                        // chooses the manager by name.
                        if (option.paymentMethod.paymentProvider.getName() != null) {
                            paymentProviders.add(option.paymentMethod.paymentProvider);
                        }
                    } else {
                        // Icons are kept in a set, so several options of one type show a single
                        // icon.
                        otherPaymentIcons.add(paymentType.iconRes);
                    }
                }
                view.setHasVouchers(hasVouchers);
                break;
            default:
                view.setHasVouchers(false);
                break;
        }
        view.setDataSet(savedCards);
        view.setAddCardButtonVisible(!paymentProviders.isEmpty());
        view.setOtherPaymentIcons(otherPaymentIcons);
    }

    private void onCountryNotSupportedConfirmed(DialogInterface dialog, int which) {
        navigator.navigateToProfile();
    }

    private void onNoPaymentMethodsDismissed(DialogInterface dialog, int which) {
        navigator.goBack();
    }

    private void onPaymentError(Throwable throwable) {
        if (!(throwable instanceof PaymentException)) {
            view.showErrorMessage(R.string.txt_error_servers_are_busy);
            return;
        }
        PaymentException paymentException = (PaymentException) throwable;
        // Error codes are matched in upper case; any code besides the two named cases shows the
        // generic retry message.
        switch (paymentException.errorCode.toUpperCase()) {
            case "USER_COUNTRY_NOT_SUPPORTED":
                view.showConfirmDialog(R.string.txt_user_country_not_supported, this::onPaymentErrorDismissed);
                break;
            case "NO_RESPONSE":
                view.showErrorMessage(R.string.txt_error_servers_are_busy);
                break;
            case "FAILED":
            case "TEMPORARY_ERROR":
            default:
                view.showErrorMessage(R.string.txt_an_unknown_error_occurred_please_try_again);
                break;
        }
    }

    private void onPaymentErrorDismissed(DialogInterface dialog, int which) {
        navigator.navigateToProfile();
    }
}
