/*
 * Defines the three roles of the checkout screen. The View renders state and reports user actions,
 * the Presenter reacts to those actions and to start, and the Model supplies basket, store and
 * payment data and runs the network calls. The presenter reads the Model and pushes results into
 * the View. The Model's asynchronous calls answer through listener callbacks, not return values.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.content.DialogInterface;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;

import java.util.List;

public interface CheckoutContract {

    interface View extends BaseView<Presenter> {

        void setDecreaseQuantityEnabled(boolean enabled);

        void hideProgress();

        void showDialog(int title, int messageId, DialogInterface.OnClickListener onOkListener);

        void showMessage(String message);

        void showError(int messageId);

        void showPaymentError(PaymentErrorView errorView);

        void dismissPaymentOptions();

        void showPickupTime(String from, String to, boolean isTomorrow);

        void showPaymentOptions(List<PaymentOption> paymentOptions);

        void setQuantity(int quantity);

        void setPrice(String priceText);

        void setOldPrice(String valueText);

        void showStoreImages(String coverImage, String logoImage);

        void showTerms(String termsLinkOpenTag, String privacyLinkOpenTag);

        void setIncreaseQuantityEnabled(boolean enabled);

        void setPurchaseButtonText(String text);

        void setAcceptedPayments(List<PaymentOption> options);

        void setStoreName(String businessName);

        void setAddress(String address);

        void setVatNo(String taxIdentifier);

        void setOtherPaymentClickable(boolean clickable);

        void showModalLoadingSpinner();

        void setPlaceOrderEnabled(boolean enabled);

        void setPaymentMethodIconsVisible(boolean visible);

        void showLoadingPaymentMethods();

        int getQuantity();

        void hideModalLoadingSpinner();

        void setOtherPaymentVisible(boolean visible);

        String formatText(int resId, String arg);
    }

    interface Presenter extends BasePresenter {

        void selectPaymentOption(PaymentOption paymentOption);

        void increaseQuantity();

        void decreaseQuantity();

        void onPlaceOrderClicked();

        void onOtherPaymentClicked();
    }

    interface Model {

        /**
         * Both text getters take the current quantity. In CheckoutModel they return an empty
         * string when the basket lacks that amount.
         */
        String getPriceText(int quantity);

        String getValueText(int quantity);

        List<PaymentOption> getPaymentOptions();

        List<PaymentOption> getOtherPaymentOptions();

        List<PaymentProvider> getPaymentProviders();

        List<PaymentProvider> getOtherPaymentProviders();

        /**
         * Counts distinct providers among options without recurring information, not the options
         * themselves.
         */
        int countNonRecurringProviders();

        Basket getBasket();

        /**
         * Option payments and provider payments are two entry points into the same payment
         * manager, and both report completion only through the listener.
         */
        void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener listener);

        void payWithProvider(int quantity, PaymentProvider paymentProvider, PaymentListeners.CompleteListener listener);

        void cancelBasket(CancelBasketListener listener);

        boolean hasRecurringPayment();

        PaymentOption getRecurringOption();

        String getRecurringDescription();

        /**
         * Must have succeeded before the basket-reading getters are used, since CheckoutModel
         * reads them from the basket stored here.
         */
        void loadBasket(PaymentListeners.BasketListener basketListener);

        String getCoverImage();

        String getImagePath();

        /**
         * These return only an opening anchor tag; the caller appends the link text and the
         * closing tag.
         */
        String getTermsLinkOpenTag();

        String getPrivacyLinkOpenTag();

        boolean isOneDayPickup();

        int countRecurringOptions();

        String getPickupStartTime();

        String getPickupEndTime();

        String getBusinessName();

        String getTaxIdentifier();

        String getBusinessAddressShort();

        int getItemsLeft();

        int getItemsAvailable();

        /**
         * In CheckoutModel, when nothing was set, this falls back to the first recurring option
         * and keeps it as the selection.
         */
        PaymentOption getSelectedOption();

        void setSelectedOption(PaymentOption paymentOption);
    }


}
