/*
 * Defines the three roles of this screen: a presenter that also receives Facebook helper
 * completion and user-service login callbacks, a view whose setters take string resource IDs, and
 * a navigator offering the three possible destinations.
 */
package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;

public interface LoginFacebookContract {

    interface Presenter extends BasePresenter, FacebookLoginHelper.CompleteListener, UserService.LoginListener {

        void onCreatePasswordClicked();

        void onFacebookClicked();
    }

    interface View extends BaseView<Presenter> {

        void setCreatePasswordText(int txtResId);

        void setFacebookBtnText(int txtResId);

        void setOrText(int txtResId);

        void setDescription(int txtResId);

        void showToast(int txtResId);

        void showMessage(String msg);

        /**
         * The presenter uses this to decide between the GPS opt-in screen and the home screen.
         */
        boolean hasLocationPermission();
    }

    interface Navigator {

        void openEmailPasswordScreen();

        void openHomeScreen(int onBoardingPath);

        void openGpsScreen();
    }
}
