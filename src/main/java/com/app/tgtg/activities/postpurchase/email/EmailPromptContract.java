/*
 * Post-purchase e-mail prompt. The view shows texts given as resource ids, exposes the entered
 * e-mail and reports errors. The presenter handles submit and skip, and navigation moves on with
 * the remaining destinations.
 */
package com.app.tgtg.activities.postpurchase.email;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BaseView;

import java.util.ArrayList;

interface EmailPromptContract {

    interface View extends BaseView<Presenter> {
        void setTitle(@StringRes int title);

        void setHint(@StringRes int hint);

        void setSkipBtnText(@StringRes int text);

        void clearEmailError();

        String getEnteredEmail();

        void showInvalidEmailError(@StringRes int error);

        void showServerMessage(String message);

        void showErrorMessage(@StringRes int error);
    }

    interface Presenter {
        void start();

        void submitEmail();

        void skip();
    }

    interface Navigation {
        void next(ArrayList<String> destinations);
    }
}
