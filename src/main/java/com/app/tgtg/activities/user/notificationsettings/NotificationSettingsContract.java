/*
 * Contract that ties the notification settings view, its presenter and its navigator together. It
 * also has a provider interface that creates the navigator.
 */
package com.app.tgtg.activities.user.notificationsettings;

import com.app.tgtg.Base.BaseView;

interface NotificationSettingsContract {

    interface View extends BaseView<Presenter> {
        void setNotificationSwitch(boolean enabled);

        void setNewsletterSwitch(boolean enabled);
    }

    interface Presenter {
        void refreshSwitches();

        void onNewsletterToggled(boolean isChecked);

        void onNotificationsSwitchClicked();
    }

    interface Navigator {
        void openNotificationSettings();

        void logout();
    }

    /**
     * A factory, so whoever implements it decides how the Navigator is built.
     */
    interface NavigatorProvider {
        Navigator createNavigator();
    }
}
