/*
 * Navigation from the signup name step to the password step, with a right-to-left slide.
 */
package com.app.tgtg.activities.signup.name;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;

/**
 * Routing out of the signup name screen: the password screen comes next.
 */
public class SignupNameNavigation implements SignupNameContract.Navigation {

    private final Activity activity;

    SignupNameNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goNext() {
        activity.startActivity(new Intent(activity, SignupPasswordActivity.class));
        // The name screen stays on the back stack; only the transition animation is changed.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
