/*
 * Navigation calls for the phone explanation screen: put a destination at the front, or close the
 * screen.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

interface PhoneExplanationContract {

    interface Navigation {
        void addDestination(String key);

        void close(boolean completed);
    }
}
