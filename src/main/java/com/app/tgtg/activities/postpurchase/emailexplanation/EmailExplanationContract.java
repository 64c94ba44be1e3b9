/*
 * Post-purchase navigation plus a way to put a destination at the front of the list.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

interface EmailExplanationContract {

    interface Navigation extends PostPurchaseNavigation.Navigation {
        void addDestination(String key);
    }
}
