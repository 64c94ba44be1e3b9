/*
 * Static, non-instantiable holder for two settings that any code can read from anywhere.
 */
package com.app.tgtg;

/**
 * App-wide settings: the Facebook application id and whether the app talks to a test server.
 */
public final class AppConstants {

    private static final String FACEBOOK_APP_ID = "100000000000000";

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads; it starts
     * false.
     */
    private static volatile boolean testEnvironment;

    private AppConstants() {
    }

    public static String getFacebookAppId() {
        return FACEBOOK_APP_ID;
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    public static void setTestEnvironment(boolean testEnvironment) {
        AppConstants.testEnvironment = testEnvironment;
    }
}
