/*
 * Turns the presenter's navigation decisions into activity launches from LoginFacebookActivity,
 * each destination being one method.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LoginFacebookNavigation implements LoginFacebookContract.Navigator {

    private LoginFacebookActivity activity;

    LoginFacebookNavigation(LoginFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openEmailPasswordScreen() {

        Intent intent = new Intent(activity, LoginEmailPasswordActivity.class);
        // The email/password screen opens with the NEWPASSWORD flag set to true. Its result for
        // request code 200 returns to LoginFacebookActivity.onActivityResult, which forwards it to
        // the Facebook callback manager.
        intent.putExtra("NEWPASSWORD", true);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void openHomeScreen(int onBoardingPath) {

        // The soft keyboard is closed before leaving, so it does not stay open over the next
        // screen.
        activity.hideKeyboard();

        new HomeScreenNavigationBuilder(activity)
                .setOnboardingPath(onBoardingPath)
                .start();
    }

    @Override
    public void openGpsScreen() {
        Intent intent = new Intent(activity, GpsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        // finishAffinity closes this activity and those below it in the task, so Back from the GPS
        // screen does not return to login.
        activity.finishAffinity();
    }
}
