/*
 * Navigation for the push notification prompt in the post-purchase flow. Both actions go through
 * PostPurchaseNavigation.continueFrom with the same receipt and destination list, but turning
 * notifications on first checks the system setting.
 */
package com.app.tgtg.activities.postpurchase.push;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.SystemDataManager;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it.
 */
public class PushPromptNavigation implements PushPromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public PushPromptNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    @Override
    public void openNextScreen() {
        // Goes on without checking whether notifications are enabled.
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }

    /**
     * While the phone's notifications are off, "Turn on" opens the app's notification settings; the
     * prompt goes on once onResume finds them on.
     */
    @Override
    public void continueOrOpenNotificationSettings(boolean completed) {
        // completed is not read; the system setting alone picks the branch, so with notifications
        // already on this goes straight to the next destination.
        if (SystemDataManager.getInstance(activity).areNotificationsEnabled()) {
            PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
        } else {
            Navigation.openAppNotificationSettings(activity);
        }
    }
}
