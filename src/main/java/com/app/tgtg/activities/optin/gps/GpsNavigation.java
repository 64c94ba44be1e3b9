/*
 * Carries out the GPS screen's moves from its host activity. It can go to home with a cleared
 * stack, to this app's system details settings page, or to the location picker after finishing the
 * task's activities.
 */
package com.app.tgtg.activities.optin.gps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class GpsNavigation implements GpsContract.Navigation {

    private final Activity activity;

    GpsNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openHomeScreen(int onboardingPath) {
        new HomeScreenNavigationBuilder(activity)
                .setOnboardingPath(onboardingPath)
                .clearStack()
                .start();
    }

    @Override
    public void openAppSettings() {

        // The "package:" URI points the settings screen at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses request code 123. When the user comes back, GpsActivity.onResume checks the
        // permission again.
        activity.startActivityForResult(intent, 123);
    }

    @Override
    public void openLocationPicker(int onboardingPath) {

        // The onboarding path travels under the "ONBOARDING_PATH" extra.
        Intent intent = new Intent(activity, LocationPickerActivity.class)
                .putExtra("ONBOARDING_PATH", onboardingPath);
        activity.startActivity(intent);
        // Finishes this activity and the ones below it that share its affinity, so back from the
        // picker does not lead into onboarding.
        activity.finishAffinity();
    }
}
