/*
 * Adapts the prompt's Navigation contract to PostPurchaseNavigation. The activity and receipt id
 * are fixed at construction, and the destinations arrive with each call to next.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it.
 */
public class EmailPromptNavigation implements EmailPromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    public EmailPromptNavigation(Activity activity, String receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void next(ArrayList<String> destinations) {
        // The list is passed on exactly as the presenter supplies it; this class keeps no
        // reference to it.
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }
}
