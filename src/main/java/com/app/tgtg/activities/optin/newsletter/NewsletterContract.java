/*
 * Newsletter additions to the opt-in contract: the view says whether the GPS opt-in is still
 * needed, and navigation either opens it or goes home.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.activities.optin.OptInContract;

interface NewsletterContract {

    interface View extends OptInContract.View {
        boolean shouldShowGpsOptIn();
    }

    interface Presenter extends OptInContract.Presenter {
        void onBackPressed();
    }

    interface Navigation {
        void openGpsScreen();

        /**
         * The onboarding path is passed on to the home screen.
         */
        void openHomeScreen(int onboardingPath);
    }
}
