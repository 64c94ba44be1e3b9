/*
 * Eagerly created singleton that logs events and a map of user attributes. All event tracking goes
 * through trackEventWithParams, which skips any event whose tracked flag is false; trackEvent and
 * trackPurchase are shortcuts to it. Every attribute setter funnels into setAttribute, which
 * updates one shared map under the instance lock and logs the whole map.
 */
package com.app.tgtg.analytics;

import android.app.Application;
import android.util.Log;

import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.leanplum.Var;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the app's events and user attributes. With no analytics backend here, they are written to
 * the log; the remote (Leanplum) variables keep their defaults.
 */
public class EventTrackingManager {

    private static final String TAG = "EventTracking";

    /** Whether a reminder to rate a redeemed order is scheduled. */
    public static final Var<Boolean> RATING_REMINDER = Var.define("ratingReminder", true);

    /** Nearest-store distance (km) above which the store list shows the "far away" card. */
    public static final Var<Double> farAwayPromptDistance = Var.define("farAwayPromptDistance", 10.0);

    private static final EventTrackingManager INSTANCE = new EventTrackingManager();

    /**
     * Attribute name to its last value; setting the same name again replaces it, and a null value
     * is stored as such, e.g. user_id after setUser(null).
     */
    private final Map<String, Object> attributes = new HashMap<>();

    public static EventTrackingManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        Log.d(TAG, "tracking for " + application.getPackageName());
    }

    public void trackEvent(TrackingEvent event) {
        trackEventWithParams(event, null);
    }

    public void trackEventWithParams(TrackingEvent event, Map<String, ?> params) {
        // Untracked events are dropped silently, whether or not params were given.
        if (event.tracked) {
            Log.d(TAG, event.trackingName + (params == null ? "" : " " + params));
        }
    }

    public void trackPurchase(TrackingEvent event, String currency, double amount) {
        // For example, trackPurchase(event, "EUR", 4.5) logs the event's tracking name followed by
        // a map holding currency EUR and amount 4.5.
        Map<String, Object> params = new HashMap<>();
        params.put("currency", currency);
        params.put("amount", amount);
        trackEventWithParams(event, params);
    }

    public void setUser(UserData userData) {
        setAttribute("user_id", userData == null ? null : userData.getUserId());
    }

    public void setPushOptIn(boolean optIn) {
        setAttribute("push_opt_in", optIn);
    }

    public void setMealAvailableAttribute() {
        setAttribute("meal_available", true);
    }

    public void setNotifyForNearbyStores(boolean notify) {
        setAttribute("notify_nearby_stores", notify);
    }

    public void logNotificationSwitch(boolean on) {
        setAttribute("push_notifications", on);
    }

    public void logNewsletterSwitch(boolean on) {
        setAttribute("newsletter", on);
    }

    /**
     * Synchronized so that concurrent setters cannot corrupt the shared HashMap; the log line
     * shows every attribute set so far, not just the one changed.
     */
    private synchronized void setAttribute(String name, Object value) {
        attributes.put(name, value);
        Log.d(TAG, "attributes " + attributes);
    }
}
