/*
 * Carries out every exit from the location picker: returning to the caller with a refresh flag,
 * opening the home screen, or opening system settings.
 */
package com.app.tgtg.activities.locationpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.tgtg.R;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LocationPickerNavigation implements LocationPickerContract.Navigator {

    private Activity activity;

    public LocationPickerNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void finishWithResult() {
        // RESULT_OK plus refresh=true tells the caller to reload with the new location.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        activity.finish();
        activity.overridePendingTransition(R.anim.stay,
                R.anim.slide_out_from_top_to_bottom);
    }

    @Override
    public void openHomeScreen(int onboardingPath) {
        // Clearing the stack makes the home screen the new root once onboarding ends.
        new HomeScreenNavigationBuilder(activity)
                .setOnboardingPath(onboardingPath)
                .clearStack()
                .start();

    }

    @Override
    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Both settings screens use request code 123, so a result handler cannot tell them apart.
        activity.startActivityForResult(intent, 123);
    }

    @Override
    public void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI opens this app's own details page, where its permissions can be granted.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 123);
    }
}
