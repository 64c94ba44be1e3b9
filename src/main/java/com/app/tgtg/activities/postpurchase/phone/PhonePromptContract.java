/*
 * Post-purchase phone prompt. The view supplies the prefix and number and shows errors, loading
 * and toasts. The presenter reacts to the two buttons, and navigation closes with the remaining
 * destinations and a success flag.
 */
package com.app.tgtg.activities.postpurchase.phone;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BaseView;

import java.util.ArrayList;

interface PhonePromptContract {

    interface View extends BaseView<Presenter> {
        void setPhonePrefixCountry(String countryIso);

        String getPhoneNumber();

        String getPhonePrefix();

        void showInputError(@StringRes int error);

        void showLoading();

        void showToast(String message);

        void showErrorMessage(@StringRes int error);
    }

    interface Presenter {
        void start();

        void onPositiveClick();

        void onNegativeClick();
    }

    interface Navigation {
        void close(ArrayList<String> destinations, boolean success);
    }
}
