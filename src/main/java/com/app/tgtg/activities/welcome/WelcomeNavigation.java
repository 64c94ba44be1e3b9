/*
 * Turns the presenter's navigation requests into screen changes. It starts the newsletter or GPS
 * activity from the held activity, or hands the home route to the shared Navigation helper.
 */
package com.app.tgtg.activities.welcome;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;

/**
 * Navigation facility to switch to other Activities
 */
public class WelcomeNavigation implements WelcomeContract.Navigation {

    /**
     * This is the welcome activity that created this object; its context starts every new screen.
     */
    private Activity activity;

    WelcomeNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openNewsletter() {
        Intent intent = new Intent(activity, NewsletterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);

    }

    @Override
    public void openHome() {
        // Unlike the other two routes, the home route is built outside this class.
        Navigation.navigateHome(activity);
    }
}
