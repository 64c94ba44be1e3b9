/*
 * Declares the four roles of the payment-methods screen and the calls allowed between them. The
 * presenter receives user actions from the view, asks the model to load options or delete a saved
 * card, and moves to other screens through the navigator. Model results come back through RxJava
 * Consumer callbacks instead of return values, and the view exposes its hosting activity so
 * add-card flows can start from it.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.DialogInterface;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SupportedPayments;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public interface PaymentDetailContract {
    interface Presenter extends BasePresenter {
        void onAddCardClicked();
        void onAddVoucherClicked();
        void onVoucherListClicked();
        void onRemoveCardClicked(PaymentOption cardToRemove);
    }

    interface View extends BaseView<Presenter> {
        void setDataSet(List<PaymentOption> dataSet);
        void setAddCardButtonVisible(boolean isVisible);
        void setVisibilityOfLoadingAnimation(int visibility);
        void setHasVouchers(boolean hasVouchers);
        void setOtherPaymentIcons(Set<Integer> iconResIds);
        void showErrorMessage(int errorMessageRes);
        void showSuccessMessage(int successMessageRes);
        /**
         * showConfirmDialog takes a dialog click listener that gets the dialog and button, while
         * showConfirmAction takes a plain Runnable run on confirmation.
         */
        void showConfirmDialog(int confirmMessageRes, DialogInterface.OnClickListener listener);
        void showConfirmAction(int confirmMessageRes, Runnable onConfirmListener);
        ActivityBase getActivity();
    }

    interface Model {
        void loadPaymentOptions(SupportedPayments[] paymentTypes, Consumer<PaymentOptionArray> onPaymentOptionsLoaded);
        void deleteRecurringPayment(PaymentProvider paymentProvider, String groupId, Consumer<ResponseBody> onSuccess);
    }

    interface Navigator {
        void navigateToProfile();
        void navigateToAddVoucher();
        void navigateToVoucherList();
        void goBack();
    }
}
