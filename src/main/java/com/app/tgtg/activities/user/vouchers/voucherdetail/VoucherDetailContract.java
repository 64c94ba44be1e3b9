/*
 * Declares the four roles of the voucher detail screen. The Model fetches data and reports it
 * through callbacks. The Presenter turns that data into View calls and reacts to user actions
 * forwarded by the View. The Navigator leaves the screen.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.voucher.FilteredStore;
import com.app.tgtg.model.voucher.StoreFilterList;
import com.app.tgtg.model.voucher.VoucherDetails;

public interface VoucherDetailContract {

    interface View extends BaseView<Presenter> {

        void setLogo(String logo);

        void setTitle(String title);

        void setStatusBanner(@StringRes int message, @ColorRes int color);

        void setStatusBannerFormatted(@StringRes int message, String args, @ColorRes int color);

        void setDescription(String description);

        void setMealCount(@StringRes int messageFormat, int mealCount);

        void setValidDate(String date);

        void setMaxValue(String maxValue);

        void setShowButton(boolean show);

        void showMessage(@StringRes int message);

        /**
         * Returns the date string converted for display, so the presenter can pass it on to other
         * setters such as setValidDate.
         */
        String formatDate(String date);

        void openLink(String link);

        void showDetailsPopup(@StringRes int termsFormat, @StringRes int region, boolean storesAvailable,
                              @StringRes int storesTitle, FilteredStore[] stores);

        void animateIn();
    }

    interface Model {

        /**
         * Reports results through two callbacks: one for the voucher details and one for the
         * voucher's store filter list.
         */
        void loadVoucher(String uuid, Consumer<VoucherDetails> onVoucherReceived, Consumer<StoreFilterList> onFiltersReceived);
    }

    interface Presenter extends BasePresenter {

        void onAdditionalDetailsClicked();

        void onTermsLinkClicked();

        void onUseVoucherClicked();
    }

    interface Navigator {

        void navigateToHome();
    }
}
