/*
 * Adapts the phone prompt's close contract to PostPurchaseNavigation.continueFrom. The activity
 * and receipt id are fixed at construction, and each close call supplies the remaining
 * destinations.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it.
 */
public class PhonePromptNavigation implements PhonePromptContract.Navigation {

    private final Activity activity;
    private final String receiptId;

    public PhonePromptNavigation(Activity activity, String receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void close(ArrayList<String> destinations, boolean success) {
        // The destinations list is passed on exactly as the presenter gives it.
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }
}
