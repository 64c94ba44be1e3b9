// Stand-in for com.crashlytics.android.Crashlytics (crash reporting, no vendor server here): writes what the app
// reports to the local log (android.util.Log, tag "Crashlytics").
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile String userIdentifier = "";

    @Override
    protected void onStart(Context context) {
        Log.i(TAG, "started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception, user " + userIdentifier, throwable);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier == null ? "" : identifier;
    }
}
