/*
 * Navigation for the phone explanation step of the post-purchase flow. It holds the shared
 * destination list that the flow continues from when the screen closes.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.app.Activity;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

import java.util.ArrayList;

/**
 * Continues the post-purchase destination list from this screen and closes it. The prompt this
 * screen explains (PHONE_PROMPT) follows only when the user accepts, which puts it back in front of
 * the remaining list; declining goes on without it, and the prompt is never shown twice.
 */
public class PhoneExplanationNavigation implements PhoneExplanationContract.Navigation {

    private final Activity activity;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public PhoneExplanationNavigation(Activity activity, String receiptId, ArrayList<String> destinations) {
        this.activity = activity;
        this.receiptId = receiptId;
        this.destinations = destinations;
        if (destinations != null) {
            // Removes only the first "PHONE_PROMPT" entry, and it removes it from the caller's own
            // list, because the field keeps that same reference.
            destinations.remove("PHONE_PROMPT");
        }
    }

    @Override
    public void addDestination(String key) {
        // Index 0 puts the key ahead of every destination still queued.
        destinations.add(0, key);
    }

    @Override
    public void close(boolean completed) {
        // completed does not change the route; the list, as changed by addDestination, decides
        // what follows.
        PostPurchaseNavigation.continueFrom(activity, receiptId, destinations);
    }
}
