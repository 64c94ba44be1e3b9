/*
 * Collects options for opening the main screen and then launches it; the setters store values and
 * return the builder for chaining, and start() must come last. start() packs the stored values
 * into intent extras for MainActivity, replaces the task, plays a slide transition, and finishes
 * the calling activity or its whole affinity.
 */
package com.app.tgtg.util;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.model.StoreFilter;

public class HomeScreenNavigationBuilder {

    private Activity activity;
    /**
     * Sent as-is in the ONBOARDING_PATH extra, so the extra is -1 when setOnboardingPath is never
     * called.
     */
    private int onboardingPath = -1;
    private Destination destination = Destination.DEFAULT;
    private Actions action = Actions.NONE;
    private StoreFilter filter = null;
    private boolean animateTransition = true;
    private boolean clearStack = false;

    public enum Actions {
        PURCHASE_CANCELLED, UPDATED_PROFILE, SIGNED_UP, NONE
    }

    public enum Destination {
        MY_STORE, LIST, MAP, FAVORITES, RECEIPTS, LAST_RECEIPT, DEFAULT
    }

    public HomeScreenNavigationBuilder(Activity activity) {
        this.activity = activity;
    }

    public HomeScreenNavigationBuilder setOnboardingPath(int onboardingPath) {
        this.onboardingPath = onboardingPath;
        return this;
    }

    public HomeScreenNavigationBuilder setDestination(Destination destination) {
        this.destination = destination;
        return this;
    }

    public HomeScreenNavigationBuilder setAction(Actions action) {
        this.action = action;
        return this;
    }

    public HomeScreenNavigationBuilder clearStack() {
        this.clearStack = true;
        return this;

    }

    public void start() {
        // The enum values go in as Serializable extras, so the receiver must read them back that
        // way; NEW_TASK with CLEAR_TASK drops the activities of the target task before
        // MainActivity starts.
        Intent intent = new Intent(activity, MainActivity.class)
                .putExtra("ONBOARDING_PATH", onboardingPath)
                .putExtra("DESTINATION", destination)
                .putExtra("ACTION", action)
                .putExtra("FILTER", filter)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);

        if (animateTransition) {
            // overridePendingTransition takes effect when called right after startActivity or
            // finish, so it stays between the two.
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }

        if (clearStack) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }
}
