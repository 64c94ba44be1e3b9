/*
 * Navigation from the terms step to the welcome screen once signup has finished.
 */
package com.app.tgtg.activities.signup.terms;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.welcome.WelcomeActivity;

/**
 * Routing out of the terms screen once the account exists: the signup screens are cleared and the
 * welcome screen starts the onboarding.
 */
public class TermsNavigation implements TermsContract.Navigation {

    private final Activity activity;

    TermsNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToWelcome(int onboardingPath) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task before the welcome
        // screen starts, so back cannot return to any signup step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
