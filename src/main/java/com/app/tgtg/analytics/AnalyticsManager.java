/*
 * Process-wide singleton that turns redeem and store-view reports into debug log lines. Create it
 * with getInstance before calling the other methods. The context from the first getInstance call
 * decides which package name initialize logs.
 */
package com.app.tgtg.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Reports redeems and store views for analytics. With no analytics backend here, they are written
 * to the log.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";

    private static AnalyticsManager instance;

    private final Context context;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep a passed-in activity alive; later calls ignore their context argument.
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The application argument is not used; the logged package name comes from the stored context.
     */
    public void initialize(Application application) {
        Log.d(TAG, "analytics for " + context.getPackageName());
    }

    public void trackRedeem(int total, int todayCount) {
        Log.d(TAG, "redeem total=" + total + " today=" + todayCount);
    }

    public void trackStoreView(String storeName, String storeId, String source) {
        Log.d(TAG, "store view " + storeId + " (" + storeName + ") from " + source);
    }
}
