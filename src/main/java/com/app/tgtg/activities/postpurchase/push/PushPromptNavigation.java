package com.app.tgtg.activities.postpurchase.push;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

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
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }

    @Override
    public void close(boolean completed) {
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }
}
