/*
 * Navigation from the notification settings screen: either the app's system notification settings
 * or a forced logout.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.services.user.UserService;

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
        // Hands this activity to Navigation.openAppNotificationSettings, the same call the push
        // prompt uses.
        Navigation.openAppNotificationSettings(activity);
    }

    @Override
    public void logout() {
        // An expired session: the stored user is cleared and the landing screen says so.
        new UserService(activity).forceLogout();
    }
}
