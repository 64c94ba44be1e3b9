/*
 * Connects the settings view to the model and navigator: refreshSwitches pushes the current states
 * into both switches, a newsletter toggle is sent to the server and stored locally, and a
 * notifications click is handed to the navigator. setNavigator must be called before a
 * notifications click or an unauthorized save response, since both dereference it.
 */
package com.app.tgtg.activities.user.notificationsettings;

import androidx.annotation.NonNull;

public class NotificationSettingsPresenter implements NotificationSettingsContract.Presenter {
    private NotificationSettingsModel model;
    private NotificationSettingsContract.View view;
    private NotificationSettingsContract.Navigator navigator;

    public NotificationSettingsPresenter(NotificationSettingsModel model, NotificationSettingsView view) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void refreshSwitches() {
        view.setNotificationSwitch(model.areNotificationsEnabled());
        view.setNewsletterSwitch(model.isNewsletterSubscribed());
        model.trackNotificationSwitch(model.areNotificationsEnabled());
    }

    @Override
    public void onNewsletterToggled(boolean isChecked) {
        // The server receives the flag as "1" or "0"; the local value and the tracking event are
        // updated at once, without waiting for the server's answer.
        saveSetting("newsletter", isChecked ? "1" : "0");
        model.setNewsletterSubscribed(isChecked);
        model.trackNewsletterSwitch(isChecked);
    }

    @Override
    public void onNotificationsSwitchClicked() {
        navigator.openNotificationSettings();
    }

    public void setNavigator(@NonNull NotificationSettingsContract.Navigator navigator) {
        this.navigator = navigator;
    }

    private void saveSetting(String key, String value) {
        model.sendSetting(key, value, new NotificationSettingsModel.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onUnauthorized() {
                // Because a callback is passed, a 401 goes to the navigator's logout instead of
                // the model's forced logout.
                navigator.logout();
            }
        });
    }
}
