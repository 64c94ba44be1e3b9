/*
 * Navigation for the purchase success screen, which hands the receipt id and the remaining
 * destination list on to the post-purchase flow.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it.
 */
public class SuccessNavigation implements SuccessContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public SuccessNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    @Override
    public void onComplete(boolean completed) {
        // Goes on whether completed is true or false, and this screen leaves the list unchanged.
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }
}
