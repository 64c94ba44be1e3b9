/*
 * The view is passive and takes string and drawable resource ids for its texts, image and toasts.
 * The presenter binds those texts and reacts to the accept and decline buttons. How start,
 * bindViewTexts and onStarted divide the work is left to each implementation.
 */
package com.app.tgtg.activities.optin;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.Base.BaseView;

/**
 * Contracts shared by every opt-in screen (GPS, newsletter and the post-purchase explanations).
 */
public interface OptInContract {

    interface View extends BaseView<Presenter> {
        void setTitle(@StringRes int title);

        void setDescription(@StringRes int description);

        void setPositiveBtnText(@StringRes int text);

        void setNegativeBtnText(@StringRes int text);

        void setImage(@DrawableRes int image);

        void showToast(@StringRes int message);
    }

    interface Presenter {
        void start();

        void bindViewTexts();

        void onAccepted();

        void onDeclined();

        void onStarted();
    }
}
