package com.app.tgtg.activities.user.notificationsettings;

import android.app.Activity;

import com.app.tgtg.Navigation;

/**
 * Routing out of the notification settings screen.
 */
public class NotificationSettingsNavigator implements NotificationSettingsContract.Navigator {

    private final Activity activity;

    NotificationSettingsNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openNotificationSettings() {
        Navigation.openAppNotificationSettings(activity);
    }

    @Override
    public void logout() {
        Navigation.restartToLandingUnauthorized(activity, false);
    }
}
