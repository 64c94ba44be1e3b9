/*
 * One shared instance keeps the last AppSettings passed to setAppSettings, replacing any earlier
 * one; null is stored as given.
 */
package com.app.tgtg.model;

/**
 * Holds the settings the server sent at start.
 */
public class AppSettingsManager {

    private static final AppSettingsManager INSTANCE = new AppSettingsManager();

    private AppSettings appSettings;

    public static AppSettingsManager getInstance() {
        return INSTANCE;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }
}
