/*
 * Navigation calls for the push prompt screen: go on to the next screen, or open the notification
 * settings.
 */
package com.app.tgtg.activities.postpurchase.push;

interface PushPromptContract {

    interface Navigation {
        void openNextScreen();

        void continueOrOpenNotificationSettings(boolean completed);
    }
}
