/*
 * Moves the user from the newsletter screen, either to the GPS opt-in with a slide transition or
 * to home.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class NewsletterNavigation implements NewsletterContract.Navigation {

    private final Activity activity;

    NewsletterNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openGpsScreen() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity so it applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void openHomeScreen(int onboardingPath) {
        // Unlike GpsNavigation, this does not clear the back stack.
        new HomeScreenNavigationBuilder(activity)
                .setOnboardingPath(onboardingPath)
                .start();
    }
}
