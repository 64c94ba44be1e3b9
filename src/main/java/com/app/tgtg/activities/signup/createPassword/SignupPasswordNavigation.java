/*
 * Navigation from the signup password step: starts the terms screen with a right-to-left slide.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.signup.terms.TermsActivity;

/**
 * Routing out of the signup password screen: country and terms come next.
 */
public class SignupPasswordNavigation implements SignupPasswordContract.Navigation {

    private final Activity activity;

    SignupPasswordNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToNext() {
        activity.startActivity(new Intent(activity, TermsActivity.class));
        // Must follow startActivity so that it replaces the default transition; the password
        // screen is not finished, so back returns to it.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
