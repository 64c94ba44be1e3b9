/*
 * Declares the welcome screen's MVP contract: the view exposes setters for the greeting, name and
 * total, a button reveal and a permission check. The presenter takes lifecycle and click events,
 * and Navigation lists the three screens the flow can lead to.
 */
package com.app.tgtg.activities.welcome;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BaseView;

interface WelcomeContract {

    interface View extends BaseView<Presenter> {
        void setHello(@StringRes int text);

        void setDescription(@StringRes int text);

        void setName(String name);

        void showTotal(long total, boolean playAnimation);

        void showContinueButton();

        boolean hasLocationPermission();

        void setupSurface();
    }

    interface Presenter {
        void onViewAttached();

        void scheduleButtonReveal();

        void onContinueClicked();

        void onResume();
    }

    interface Navigation {
        void openNewsletter();

        void openGps();

        void openHome();
    }
}
