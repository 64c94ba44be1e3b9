/*
 * Each getInstance call builds a new, stateless wrapper around the application context, so holding
 * one does not keep an activity alive.
 */
package com.app.tgtg.model;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Facts about the device the app runs on.
 */
public class SystemDataManager {

    private final Context context;

    private SystemDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SystemDataManager getInstance(Context context) {
        return new SystemDataManager(context);
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opt-in prompts are not shown to automated runs: the monkey or a Firebase Test Lab device.
     */
    public boolean shouldHidePrompts() {
        // isUserAMonkey is true while the UI exerciser monkey drives the device; the settings
        // lookup returns null for an absent key, and "true".equals handles that null without
        // throwing.
        return ActivityManager.isUserAMonkey()
                || "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}
