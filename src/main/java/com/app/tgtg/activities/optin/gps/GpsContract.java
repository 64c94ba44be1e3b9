/*
 * Declares the view, presenter and navigation roles of the GPS opt-in. They extend the shared
 * opt-in contracts with permission, settings-dialog and location-picker hooks.
 */
package com.app.tgtg.activities.optin.gps;

import com.app.tgtg.activities.optin.OptInContract;

interface GpsContract {

    interface View extends OptInContract.View {
        void requestLocationPermission();
        void showSettingsDialog(int titleRes, int descriptionRes);
    }

    interface Presenter extends OptInContract.Presenter {
        void onNativeAccepted();
        void showPermissionRationale();
        void skipToLocationPicker();
        void openSettings();
    }

    interface Navigation {
        /**
         * The onboarding path is passed on to the home screen.
         */
        void openHomeScreen(int onboardingPath);

        void openAppSettings();

        /**
         * Takes the same onboarding path that openHomeScreen receives.
         */
        void openLocationPicker(int onboardingPath);
    }
}
