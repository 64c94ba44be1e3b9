/*
 * Runs the checkout screen by pulling store, basket and price data from the model into the view
 * and sending payment attempts either to the model or, for EPAY, to the navigator. On every start
 * the store details are bound, and on the first start the basket is loaded asynchronously; only a
 * successful load binds payment options, VAT number, purchase button and the starting quantity.
 * Place-order, other-payment and option-dialog choices each record a completionEvent, which is
 * tracked once this presenter hears onPaymentComplete. The selected quantity is kept only in the
 * view's text, and updateQuantity is the one place that clamps it and recomputes prices.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.content.DialogInterface;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.PurchaseContract;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;

import java.util.HashMap;
import java.util.Map;

public class CheckoutPresenter implements CheckoutContract.Presenter, CancelBasketListener, PaymentListeners.CompleteListener {
    private CheckoutContract.Model model;
    private CheckoutContract.View view;
    /**
     * Cleared only when the basket loads. While it is true, start reloads the basket and
     * bindCheckoutDetails disables the quantity buttons, so a failed, empty or submitted basket is
     * tried again on the next start.
     */
    private boolean firstLoad = true;
    private PurchaseContract.Navigator navigator;
    /**
     * Null until a click chooses a payment route; onPaymentComplete tracks it only when it is
     * non-null.
     */
    private TrackingEvent completionEvent;


    CheckoutPresenter(CheckoutContract.Model model, CheckoutContract.View view,
                      PurchaseContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void start() {
        // Runs before the firstLoad check on every start, so store details are rebound even when
        // the basket is already loaded.
        bindCheckoutDetails();

        if (firstLoad) {
            view.showLoadingPaymentMethods();
            // This presenter cannot go on without a basket, so every outcome ends the loading
            // state. Only success clears firstLoad.
            model.loadBasket(new PaymentListeners.BasketListener() {
                @Override
                public void onBasketLoaded() {
                    view.hideProgress();

                    bindBasketLoaded();
                    firstLoad = false;
                }

                @Override
                public void onBasketFailed(String message) {
                    // Failures reuse the payment-error mapping, so the message is read as an error
                    // code such as "SOLD_OUT".
                    onPaymentError(message);
                }

                @Override
                public void onBasketEmpty() {
                    view.hideProgress();
                    view.showError(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                }

                @Override
                public void onBasketSubmitted() {
                    view.hideProgress();
                    view.showError(R.string.txt_error_servers_are_busy);
                }
            });
        }
    }

    private void bindCheckoutDetails() {
        view.showStoreImages(model.getCoverImage(), model.getImagePath());
        view.setStoreName(model.getBusinessName());
        view.showPickupTime(model.getPickupStartTime(),
                model.getPickupEndTime(),
                model.isOneDayPickup());
        view.setAddress(model.getBusinessAddressShort());
        view.showTerms(model.getTermsLinkOpenTag(),
                model.getPrivacyLinkOpenTag());
        // Until the basket arrives there is no stock limit, so both quantity buttons start
        // disabled.
        if (firstLoad) {
            view.setDecreaseQuantityEnabled(false);
            view.setIncreaseQuantityEnabled(false);
        }
        view.setPlaceOrderEnabled(true);
    }

    private void bindBasketLoaded() {
        view.setVatNo(model.getTaxIdentifier());
        view.setAcceptedPayments(model.getPaymentOptions());

        // With a recurring payment the recurring option is preselected and the icons are hidden.
        // The other-payment button appears only when more than one option exists. Without one, the
        // icons show only for more than one option.
        if (model.hasRecurringPayment()) {
            view.setPaymentMethodIconsVisible(false);
            if (model.getPaymentOptions().size() > 1) {
                view.setOtherPaymentVisible(true);
            } else {
                view.setOtherPaymentVisible(false);
            }
            model.setSelectedOption(model.getRecurringOption());
        } else {
            if (model.getPaymentOptions().size() > 1) {
                view.setPaymentMethodIconsVisible(true);
                view.setOtherPaymentVisible(false);
            } else {
                view.setPaymentMethodIconsVisible(false);
                view.setOtherPaymentVisible(false);
            }
        }

        view.setPurchaseButtonText(model.getRecurringDescription());
        // With nothing available the sold-out error is shown. Otherwise quantity starts at 1,
        // which also sets the prices. With 5 available, increase is enabled and decrease disabled.
        if (model.getItemsAvailable() == 0) {
            onPaymentError("SOLD_OUT");
        } else {
            updateQuantity(1);
        }

        if (model.hasRecurringPayment()) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITH_SUBSCRIPTION);
        } else {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITHOUT_SUBSCRIPTION);
        }
    }

    @Override
    public void onPlaceOrderClicked() {
        // Disabled before routing. It is re-enabled by processPayment on a too-large quantity, by
        // the option dialog's dismiss or cancel, or by onPurchaseFlowFinished(false).
        view.setPlaceOrderEnabled(false);

        // Three routes: pay straight away with the preselected recurring option, pay through the
        // only provider, or let the user choose from the option dialog.
        if (model.hasRecurringPayment()) {
            processPayment(model.getSelectedOption(), false);

            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_PAY_WITH_SUBSCRIPTION);
            completionEvent = TrackingEvent.TEMP_SUBSCRIPTION_PAYMENT_COMPLETED;
        } else if (model.getPaymentProviders().size() == 1) {
            // true is handed on as preselected only when this provider is EPAY.
            processProvider(model.getPaymentProviders().get(0), true);

            // The provider route is the same either way. Only the tracked events differ, based on
            // whether the model offers more than one payment option.
            if (model.getPaymentOptions().size() > 1) {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_PAYMENT_METHODS_PRESENTED);
                completionEvent = TrackingEvent.TEMP_PAYMENT_COMPLETED;
            } else {
                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_PAY_WITH_PRESELECTED);
                completionEvent = TrackingEvent.TEMP_PAY_WITH_PRESELECTED_COMPLETED;
            }
        } else {
            showPaymentMethods();

            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_PAYMENT_METHODS_PRESENTED);
            completionEvent = TrackingEvent.TEMP_PAYMENT_COMPLETED;
        }
    }

    @Override
    public void selectPaymentOption(PaymentOption option) {
        // The option's payment type is sent under "Payment_Method". The event depends on whether a
        // recurring payment exists, because the dialog then lists the other options.
        Map<String, Object> map = new HashMap<>();
        map.put("Payment_Method", option.getPaymentMethod().paymentType.toString());

        if (model.hasRecurringPayment()) {
            EventTrackingManager.getInstance().trackEventWithParams(TrackingEvent.TEMP_ANOTHER_PAYMENT_METHOD_CHOSEN, map);
        } else {
            EventTrackingManager.getInstance().trackEventWithParams(TrackingEvent.TEMP_PAYMENT_METHODS_CHOSEN, map);
        }

        processPayment(option, false);
    }

    /**
     * Undoes the spinner and the other-payment lock without touching the place-order button.
     */
    public void onPaymentStopped() {
        view.hideModalLoadingSpinner();
        view.setOtherPaymentClickable(true);
    }

    public void cancelBasket() {
        model.cancelBasket(this);
    }

    public void showSpinner() {
        view.showModalLoadingSpinner();
    }

    public void hideSpinner() {
        view.hideModalLoadingSpinner();
    }

    /**
     * A quantity above the items left shows a message and re-enables the place-order button. EPAY
     * options without recurring information go through the navigator. All others are charged
     * through the model, behind the modal loading spinner.
     */
    private void processPayment(PaymentOption option, boolean preselected) {
        // This check uses getItemsLeft, while updateQuantity clamps against getItemsAvailable.
        // With 2 left and quantity 3, a message naming 2 is shown and nothing is charged.
        if (view.getQuantity() > model.getItemsLeft()) {
            view.showMessage(view.formatText(R.string.txt_voucher_not_applicable_for_quantity, String.valueOf(model.getItemsLeft())));
            view.setPlaceOrderEnabled(true);
        } else {
            view.dismissPaymentOptions();
            // An EPAY option that carries recurring information is charged through the model like
            // any other option.
            if (option.paymentMethod.paymentProvider.getName().equalsIgnoreCase("EPAY") && option.getRecurringInformation() == null) {
                navigator.payWithEpay(model.getBasket(), view.getQuantity(), option, preselected);
            } else {
                view.showModalLoadingSpinner();
                model.payWithOption(view.getQuantity(), option, this);
            }
        }
    }

    /**
     * The option dialog is dismissed before either branch runs.
     */
    private void processProvider(PaymentProvider provider, boolean preselected) {
        view.dismissPaymentOptions();
        if (provider.getName().equalsIgnoreCase("EPAY")) {
            // An EPAY provider is paid with the first payment option, so the model's option list
            // must not be empty here.
            processPayment(model.getPaymentOptions().get(0), preselected);
        } else {
            view.showModalLoadingSpinner();
            model.payWithProvider(view.getQuantity(), provider, this);
        }
    }

    @Override
    public void onOtherPaymentClicked() {
        // Locked until the option dialog closes, hideProgress runs or onPaymentStopped runs.
        view.setOtherPaymentClickable(false);

        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_ANOTHER_PAYMENT_METHOD_PRESENTED);
        completionEvent = TrackingEvent.TEMP_ANOTHER_PAYMENT_METHOD_PAYMENT_COMPLETED;

        // The dialog is shown only when there is a real choice. Otherwise the single other
        // provider decides: EPAY goes to the navigator with the first other option and is not
        // preselected, Adyen is charged through the model, and any other provider still opens the
        // dialog.
        if (model.countNonRecurringProviders() > 1 || model.countRecurringOptions() > 1) {
            showPaymentMethods();
        } else {
            // Reached only with at most one provider and option, so the other-provider list must
            // hold at least one entry.
            PaymentProvider provider = model.getOtherPaymentProviders().get(0);
            if (provider.getName().equalsIgnoreCase("EPAY")) {
                PaymentOption option = model.getOtherPaymentOptions().get(0);
                navigator.payWithEpay(model.getBasket(), view.getQuantity(), option, false);
            } else if (SupportedPaymentProviderConstant.isAdyen(provider)) {
                view.showModalLoadingSpinner();
                model.payWithProvider(view.getQuantity(), provider, this);
            } else {
                showPaymentMethods();
            }
        }
    }

    private void showPaymentMethods() {
        // The source list depends on the same recurring flag that bindBasketLoaded used to pick
        // the buttons.
        if (model.hasRecurringPayment()) {
            view.showPaymentOptions(model.getOtherPaymentOptions());
        } else {
            view.showPaymentOptions(model.getPaymentOptions());
        }
    }

    @Override
    public void increaseQuantity() {
        // Wired to the increase button; decreaseQuantity is wired to the decrease button.
        updateQuantity(view.getQuantity() + 1);
    }

    @Override
    public void decreaseQuantity() {
        updateQuantity(view.getQuantity() - 1);
    }

    private void updateQuantity(int quantity) {
        // Clamped to [0, itemsAvailable]. With 3 available, a request of 4 gives 3 and disables
        // increase, and a request of 1 disables decrease, which needs quantity > 1.
        // With 0 available the result is 0.
        quantity = Math.max(Math.min(quantity, model.getItemsAvailable()), 0);
        // Price and old price are computed for the clamped quantity. The view's quantity text is
        // what getQuantity later reads, so processPayment and the next step see this value.
        view.setPrice(model.getPriceText(quantity));
        view.setOldPrice(model.getValueText(quantity));
        view.setQuantity(quantity);
        view.setIncreaseQuantityEnabled(quantity < model.getItemsAvailable());
        view.setDecreaseQuantityEnabled(quantity > 1);
    }

    public void onPurchaseFlowFinished(boolean closeable) {
        // A closeable error leaves checkout. Otherwise the modal spinner is hidden and the
        // place-order button re-enabled.
        if (closeable) {
            navigator.finishPurchase();
        } else {
            hideSpinner();
            view.setPlaceOrderEnabled(true);
        }
    }

    @Override
    public void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption option, int quantity, boolean showSaveCardDialog, String basketId, PaymentProvider provider) {

        // Tracked for every completion, with currency and amount taken from the receipt's total
        // price.
        EventTrackingManager.getInstance().trackPurchase(TrackingEvent.CORE_PURCHASE_COMPLETED,
                receiptInfo.totalPrice.currency,
                receiptInfo.totalPrice.getAmount());

        if (completionEvent != null) {
            EventTrackingManager.getInstance().trackEvent(completionEvent);
        }

        // The spinner is hidden before navigating so it does not stay over the receipt.
        view.hideModalLoadingSpinner();
        navigator.showReceipt(receiptInfo, quantity, showSaveCardDialog, basketId, provider);
    }

    public void onPaymentAborted() {
    }

    @Override
    public void onPaymentError(String errorCode) {
        PaymentErrorView.Builder builder = new PaymentErrorView.Builder();
        // The code is upper-cased, so matching ignores case: "sold_out" selects the SOLD_OUT
        // branch.
        switch (errorCode.toUpperCase()) {
            // Insufficient stock is the only code shown as a plain dialog, and it returns before
            // any error view is built.
            case "INSUFFICIENT_STOCK": {
                view.showDialog(R.string.txt_payment_error_insufficient_stock_title,
                        R.string.txt_payment_error_insufficient_stock_description,
                        this::onInsufficientStockConfirmed);
                return;
            }

            case "SALE_CLOSED":
                builder.setTitle(R.string.txt_payment_error_sales_closed_title)
                        .setDescription(R.string.txt_payment_error_sales_closed_description)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setCloseable(true);
                break;

            case "SOLD_OUT":
                builder.setTitle(R.string.txt_payment_error_sold_out_title)
                        .setDescription(R.string.txt_payment_error_sold_out_description)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setButtonText(R.string.txt_payment_error_sold_out_button)
                        .setCloseable(true);
                break;

            // Bank-side failures leave closeable unset on the error view, unlike the sales-closed,
            // sold-out and campaign cases.
            case "FAILED":
            case "CARD_EXPIRED":
            case "INSUFFICIENT_FUNDS":
            case "RECURRING_PAYMENT_FAILED":
                builder.setTitle(R.string.txt_payment_error_bank_tile)
                        .setDescription(R.string.txt_payment_error_bank_description)
                        .setImage(R.drawable.image_payment_error_generic);
                break;

            case "NO_ITEMS_LEFT_IN_CAMPAIGN":
                builder.setTitle(R.string.txt_payment_error_bank_tile)
                        .setDescription(R.string.txt_no_seats_error_message)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setCloseable(true);
                break;

            // Any unmatched code also lands here. Of the server errors, only
            // NO_PAYMENT_METHODS_AVAILABLE is closeable.
            case "TEMPORARY_ERROR":
            case "UNKNOWN_ERROR":
            case "NO_PAYMENT_METHODS_AVAILABLE":
            default:
                builder.setTitle(R.string.txt_payment_error_server_title)
                        .setDescription(R.string.txt_payment_error_server_description)
                        .setCloseable(errorCode.equalsIgnoreCase("NO_PAYMENT_METHODS_AVAILABLE"))
                        .setImage(R.drawable.image_payment_error_generic);
                break;
        }

        view.showPaymentError(builder.build());
    }

    /**
     * Runs from the dialog's OK button. Quantity goes back to 1 with fresh prices, then the
     * spinner is hidden and place-order re-enabled.
     */
    private void onInsufficientStockConfirmed(DialogInterface dialog, int which) {
        updateQuantity(1);
        onPurchaseFlowFinished(false);
    }

    @Override
    public void onPaymentCancelled() {
        // Only the modal spinner is hidden; the button states stay as they are.
        view.hideModalLoadingSpinner();
    }

    @Override
    public void onBasketCancelled() {

    }

    @Override
    public void onBasketCancelFailed() {

    }
}
