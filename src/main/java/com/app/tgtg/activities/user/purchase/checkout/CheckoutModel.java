/*
 * Supplies checkout data from two sources: the Store given at construction and the Basket the
 * server returns from loadBasket. loadBasket adds the store's item to a basket and keeps it only
 * when the server reports SUCCESS. Most getters read that basket, so it must be loaded first. Each
 * payment call builds a new PaymentManager around the current basket. Basket load and cancel run
 * on an IO thread, deliver on the main thread, are bound to the activity and are registered with
 * it as disposables.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.listeners.CancelBasketListener;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.RecurringPaymentInformation;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.services.purchase.PaymentManager;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.ResponseBody;

public class CheckoutModel implements CheckoutContract.Model {

    private CheckoutActivity activity;
    private Store store;
    private Basket basket;
    /**
     * Stays null until it is set, or until getSelectedOption falls back to the recurring option.
     */
    private PaymentOption selectedOption;

    CheckoutModel(CheckoutActivity activity, Store store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener completeListener) {
        createPaymentManager()
                .payWithOption(quantity, paymentOption, completeListener);
    }

    @Override
    public void payWithProvider(int quantity, PaymentProvider paymentProvider, PaymentListeners.CompleteListener completeListener) {
        createPaymentManager()
                .payWithProvider(quantity, paymentProvider, completeListener);
    }

    /**
     * A fresh manager per payment picks up whichever basket is current at call time.
     */
    private PaymentManager createPaymentManager() {
        return new PaymentManager.Builder()
                .setActivity(activity)
                .setBasket(basket)
                .build();
    }

    @Override
    public void loadBasket(PaymentListeners.BasketListener listener) {

        UserData userData = UserDataManager.getInstance().getUserData();

        // Sends the store id with the supported payment list and the user id, and delivers the
        // outcome on the main thread.
        Disposable disposable =
            TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance()
                         .getService()
                          .addItemToBasket(Integer.toString(store.id), new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), userData.getUserId())),
                    activity).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(basket -> handleBasketResponse(listener, basket),
                            e -> handleBasketError(listener, e));

        activity.addDisposable(disposable);
    }

    private void handleBasketResponse(PaymentListeners.BasketListener listener, Basket basket) throws Exception {
        // A missing basket or state counts as submitted. SUCCESS in any letter case stores the
        // basket before onBasketLoaded, so getters already see it. Any other state goes as-is to
        // onBasketFailed.
        if (basket == null || basket.createBasketState == null) {
            listener.onBasketSubmitted();
        } else if (basket.createBasketState.equalsIgnoreCase("SUCCESS")) {
            setBasket(basket);
            listener.onBasketLoaded();
        } else {
            listener.onBasketFailed(basket.createBasketState);
        }
    }

    private static void handleBasketError(PaymentListeners.BasketListener listener, Throwable e) throws Exception {
        // HTTP 500 and 400 are both reported as submitted; every other error is reported as an
        // empty basket.
        if (TooGoodToGoApi.hasHttpStatus(e, 500) || TooGoodToGoApi.hasHttpStatus(e, 400)) {
            listener.onBasketSubmitted();
        } else {
            listener.onBasketEmpty();
        }
    }

    @Override
    public Basket getBasket() {
        return basket;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }

    @Override
    public String getCoverImage() {
        return this.store.coverImage;
    }

    @Override
    public String getImagePath() {
        return this.store.imagePath;
    }

    @Override
    public String getPickupStartTime() {
        return store.getPickupStartTime();
    }

    @Override
    public String getPickupEndTime() {
        return store.getPickupEndTime();
    }

    @Override
    public boolean isOneDayPickup() {
        // Only an offset of exactly 1 counts; 0 or 2 both give false.
        return store.pickupDayOffset == 1;
    }

    @Override
    public String getBusinessName() {
        return store.businessName;
    }

    @Override
    public String getBusinessAddressShort() {
        try {
            // Joins the first two comma-separated parts with no separator. "A, B, C" splits into
            // "A", " B", " C", so the result is "A B", with the space coming from the second
            // token. With fewer than two parts nextToken throws and the full address is returned.
            StringTokenizer stringTokenizer = new StringTokenizer(store.businessAddress, ",");

            return stringTokenizer.nextToken() + stringTokenizer.nextToken();

        } catch (Exception e) {
            return store.businessAddress;
        }
    }

    @Override
    public int getItemsLeft() {
        // A selected voucher option with recurring information supplies its own count; any other
        // selection falls back to the basket's.
        if (selectedOption != null && selectedOption.recurringInformation != null && selectedOption.paymentMethod != null &&
                selectedOption.paymentMethod.paymentType == PaymentType.VOUCHER)
            return selectedOption.recurringInformation.itemsLeft;
        return basket.itemsAvailable;
    }

    @Override
    public int getItemsAvailable() {
        return basket.itemsAvailable;
    }

    @Override
    public void setSelectedOption(PaymentOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public PaymentOption getSelectedOption() {
        // Lazily defaults to the first recurring option. If there is none it stays null, and the
        // lookup repeats on the next call.
        if (selectedOption == null)
            selectedOption = getRecurringOption();
        return selectedOption;
    }

    @Override
    public String getTaxIdentifier() {

        // Missing store info, an empty identifier or the value "0" all yield an empty string.
        if(basket.storeInformation != null && !Util.isNullOrEmpty(basket.storeInformation.taxIdentifier) && !basket.storeInformation.taxIdentifier.equals("0")) {
            return basket.storeInformation.taxIdentifier;
        }
        return "";
    }


    @Override
    public String getPriceText(int quantity) {
        if (basket.itemInformation != null
                && basket.itemInformation.price != null)
            return UnitLocale.formatPrice(basket.itemInformation.price, quantity);
        return "";
    }

    @Override
    public String getValueText(int quantity) {
        // A value of zero minor units also yields an empty string, so an item with no value shows
        // nothing.
        if (basket.itemInformation != null
                && basket.itemInformation.value != null && basket.itemInformation.value.minorUnits > 0)
            return UnitLocale.formatPrice(basket.itemInformation.value, quantity);
        return "";
    }


    @Override
    public List<PaymentOption> getPaymentOptions() {
        return basket.paymentOptions != null ? basket.paymentOptions : new ArrayList<>();
    }

    @Override
    public List<PaymentOption> getOtherPaymentOptions() {
        if (basket.paymentOptions != null) {
            // Works on a copy, so the basket's list is untouched, and removes only the first
            // recurring option. The break is required, because removing inside a for-each would
            // throw ConcurrentModificationException on the next step. [recurring A, card B,
            // recurring C] becomes [B, C].
            List<PaymentOption> list = new ArrayList<>(basket.paymentOptions);
            for (PaymentOption o :
                    list) {
                if (o.getRecurringInformation() != null) {
                    list.remove(o);
                    break;
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    @Override
    public List<PaymentProvider> getPaymentProviders() {
        // Deduplicates by provider name: a later option with the same name replaces the earlier
        // one, null names are skipped, and order follows the HashMap rather than the basket.
        Map<String, PaymentProvider> map = new HashMap<>();

        if(basket.paymentOptions != null) {
            for (PaymentOption paymentOption : basket.paymentOptions) {
                if (paymentOption.paymentMethod.paymentProvider.getName() != null)
                    map.put(paymentOption.paymentMethod.paymentProvider.getName(), paymentOption.paymentMethod.paymentProvider);
            }
        }
        return new ArrayList<>(map.values());
    }

    @Override
    public List<PaymentProvider> getOtherPaymentProviders() {
        Map<String, PaymentProvider> map = new HashMap<>();

        // Same deduplication, but over the options left after the first recurring one is removed.
        List<PaymentOption> paymentOptions = getOtherPaymentOptions();

        if (paymentOptions != null) {

            for (PaymentOption paymentOption : paymentOptions) {
                if (paymentOption.paymentMethod.paymentProvider.getName() != null)
                    map.put(paymentOption.paymentMethod.paymentProvider.getName(), paymentOption.paymentMethod.paymentProvider);
            }
        }
        return new ArrayList<>(map.values());
    }

    @Override
    public boolean hasRecurringPayment() {
        return getRecurringOption() != null;
    }

    @Nullable
    @Override
    public PaymentOption getRecurringOption() {

        // Returns the first option with recurring information, or null when none exists or the
        // basket has no options.
        if (basket.paymentOptions != null) {
            for (PaymentOption o :
                    basket.paymentOptions) {
                if (o.getRecurringInformation() != null)
                    return o;
            }
        }

        return null;
    }


    @Override
    public String getRecurringDescription() {
        // Goes through getSelectedOption, so with nothing selected this describes the recurring
        // option and also makes it the selection.
        PaymentOption option = getSelectedOption();
        if (option != null && option.recurringInformation != null && option.paymentMethod != null) {
            RecurringPaymentInformation info = option.recurringInformation;
            return info.getDisplayName(option.paymentMethod.paymentType);
        }

        return "";
    }

    @Override
    public String getTermsLinkOpenTag() {

        // The country is looked up from the stored user's country code on every call.
        return "<a href='" + Country.fromCode(UserDataManager.getInstance().getUserData().getCountry()).termsAndConditionsUrl + "'>";
    }

    @Override
    public String getPrivacyLinkOpenTag() {

        return "<a href='" + Country.fromCode(UserDataManager.getInstance().getUserData().getCountry()).privacyPolicyUrl + "'>";

    }

    @Override
    public void cancelBasket(CancelBasketListener listener) {

        // With no basket loaded, no request is sent and neither listener callback fires.
        if (basket != null) {
            Disposable disposable =
                TooGoodToGoApi.bindToActivity(TooGoodToGoApi.getInstance().getService().cancelBasket(basket.basketId), activity)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> handleCancelResponse(listener, responseBody),
                            e -> handleCancelError(listener, e));

            activity.addDisposable(disposable);
        }
    }

    /**
     * The response body is ignored; any successful reply counts as cancelled.
     */
    private static void handleCancelResponse(CancelBasketListener listener, ResponseBody responseBody) throws
            Exception {
        listener.onBasketCancelled();
    }

    private static void handleCancelError(CancelBasketListener listener, Throwable e) throws Exception {
        listener.onBasketCancelFailed();
    }

    @Override
    public int countRecurringOptions() {

        // Two recurring options and one plain option give 2.
        List<PaymentOption> list = new ArrayList<>();
        if (basket.paymentOptions != null) {
            for (PaymentOption o :
                    basket.paymentOptions) {
                if (o.getRecurringInformation() != null) {
                    list.add(o);

                }
            }
        }
        return list.size();
    }

    @Override
    public int countNonRecurringProviders() {
        // A null name is a valid HashMap key, so all null-named providers count as one. Two
        // options via provider X, one via Y and a recurring option via Z give 2.
        Map<String, PaymentProvider> map = new HashMap<>();
        for (PaymentOption paymentOption : getPaymentOptions()) {
            if (paymentOption.getRecurringInformation() == null)
                map.put(paymentOption.paymentMethod.paymentProvider.getName(), paymentOption.paymentMethod.paymentProvider);
        }
        return map.size();
    }
}
