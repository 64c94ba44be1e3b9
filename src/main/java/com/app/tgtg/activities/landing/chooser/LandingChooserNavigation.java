/*
 * Carries out the chooser's navigation by starting activities from the landing chooser activity it
 * holds.
 */
package com.app.tgtg.activities.landing.chooser;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LandingChooserNavigation implements LandingChooserContract.Navigation {

    private LandingChooserActivity activity;

    LandingChooserNavigation(Activity activity) {
        // Takes any Activity but casts it, so anything other than a LandingChooserActivity throws
        // ClassCastException here.
        this.activity = (LandingChooserActivity) activity;
    }

    @Override
    public void navigateToEmail() {
        Intent emailLogin = new Intent(activity, LandingEmailActivity.class);
        activity.startActivity(emailLogin);
    }

    @Override
    public void navigateToTerms() {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void navigateToHomeScreen(int onboardingPath) {
        activity.syncPushNotificationSetting();
        // Push settings are synced first. clearStack is applied through the builder before the
        // home screen starts.
        new HomeScreenNavigationBuilder(activity).setOnboardingPath(onboardingPath).clearStack().start();
    }

    @Override
    public void navigateToGps() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        // finishAffinity closes this activity and those below it in the task, so going back from
        // the GPS screen does not return here.
        activity.finishAffinity();
    }
}
