package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it.
 */
public class PhoneExplanationNavigation implements PhoneExplanationContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public PhoneExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    @Override
    public void openScreen(String key) {
        destinations.add(0, key);
    }

    @Override
    public void close(boolean completed) {
        continueFlow(destinations);
    }

    private void continueFlow(ArrayList<String> destinations) {
        PostPurchaseNavigation.navigateToPostPurchase(activity, receiptId, 0, destinations);
        activity.finish();
    }
}
